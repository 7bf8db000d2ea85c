// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback (renamed); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package app.util;

public interface EmojiLoadCallback {
    void onFailed(Throwable throwable);
}
