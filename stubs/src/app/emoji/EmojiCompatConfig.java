// Stand-in for emoji2's EmojiCompat.Config as BackgroundRunnable reads it (its metadata loader field is not public
// API of the real class); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package app.emoji;

public class EmojiCompatConfig {
    public MetadataRepoLoader metadataLoader;
}
