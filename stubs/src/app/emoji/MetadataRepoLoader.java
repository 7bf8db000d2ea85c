// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader as BackgroundRunnable uses it; only BackgroundRunnable mode 1 uses it, which nothing constructs.
package app.emoji;

public interface MetadataRepoLoader {
    void load(LoaderCallbackWrapper callback);
}
