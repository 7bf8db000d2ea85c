// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (minified androidx.emoji2.text.p_2); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public abstract class p_2 implements i_2 {
    /** The lock. */
    public final Object k = new Object();
    /** The executor. */
    public Executor m;
}
