// Stand-in for emoji2's loader callback wrapper (BackgroundDefaultLoader's callback); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package app.emoji;

import androidx.emoji2.text.EmojiCompat;
import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderCallbackWrapper {

    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallbackWrapper(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
