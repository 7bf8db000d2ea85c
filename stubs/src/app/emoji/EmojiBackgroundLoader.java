// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (renamed); only BackgroundRunnable mode 1 uses it, which nothing constructs.
package app.emoji;

import android.content.Context;

public class EmojiBackgroundLoader {
    public Context context;
}
