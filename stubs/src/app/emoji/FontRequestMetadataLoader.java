// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (its lock and executor are not public
// API of the real class); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package app.emoji;

import java.util.concurrent.Executor;

public abstract class FontRequestMetadataLoader implements MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
}
