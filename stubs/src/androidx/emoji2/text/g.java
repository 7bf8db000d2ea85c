// Stand-in for emoji2's EmojiCompat.Config (minified androidx.emoji2.text.g); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package androidx.emoji2.text;

public class g {
    /** The metadata loader. */
    public i_2 b;
}
