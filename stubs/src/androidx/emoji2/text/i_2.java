// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader (minified androidx.emoji2.text.i_2); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package androidx.emoji2.text;

public interface i_2 {
    /** load. */
    void d(k_2 callback);
}
