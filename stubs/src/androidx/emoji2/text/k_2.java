// Stand-in for emoji2's loader callback wrapper (minified androidx.emoji2.text.k_2); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package androidx.emoji2.text;

import app.util.EmojiLoadCallback;
import java.util.concurrent.ThreadPoolExecutor;

public final class k_2 {

    public final EmojiLoadCallback callback;
    public final ThreadPoolExecutor executor;

    public k_2(EmojiLoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
