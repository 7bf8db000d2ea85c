// Stand-in for emoji2's DefaultEmojiCompatConfig (renamed); only BackgroundRunnable mode 1 uses it, which nothing constructs: without a font provider it has no config.
package app.util;

import android.content.Context;
import app.emoji.EmojiCompatConfig;

public final class EmojiConfigFactory {

    private EmojiConfigFactory() {}

    public static EmojiCompatConfig create(Context context) {
        return null;
    }
}
