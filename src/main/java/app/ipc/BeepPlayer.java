package app.ipc;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import it.htg.autobollettazione.R;

/**
 * Plays the beep that confirms a code read by the barcode reader; the audio manager is looked up
 * on first use.
 */
public final class BeepPlayer {

    public static BeepPlayer instance = null;
    public final Context context;
    /**
     * Null until the first beep asks for the audio manager.
     */
    public Object audioManager;
    public final Object soundPool;
    public final int soundId;

    public BeepPlayer(Context context) {
        this.context = context;
        // A pool of at most one stream, so only one beep sounds at a time.
        SoundPool pool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        this.soundPool = pool;
        // Loading is asynchronous: playing soundId before loading finishes gives no sound.
        this.soundId = pool.load(context, R.raw.beep, 1);
    }
}
