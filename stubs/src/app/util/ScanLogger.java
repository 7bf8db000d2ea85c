// Stand-in for ML Kit's code-scanner event logger (renamed); only BackgroundTask kind 3 uses it, which nothing constructs.
package app.util;

import app.solmero.MeasureManager;
import java.util.Optional;

public class ScanLogger {

    public static TagList cachedLanguageTags;

    public String appName;
    public String appVersion;
    public Optional<String> versionOverride = Optional.empty();
    public VersionProvider versionProvider;
    public LoggingOptions options;
    public Transport transport;

    public interface VersionProvider {
        String provide();
    }

    public interface Transport {
        void send(MeasureManager event);
    }
}
