// Stand-in for ML Kit's code-scanner log event (renamed); only BackgroundTask kind 3 uses it, which nothing constructs.
package app.util;

public class ScanEvent {
    public String appName;
    public String appVersion;
    public String scanId;
    public String code;
    public String version;
    public TagList languageTags;
    public boolean enabled;
    public int apiLevel;
    public LoggingOptions options;
}
