/*
 * Hands requests to a shared request queue and returns the task each request completes through.
 * getInstance lazily builds one shared client with a single-thread scheduled executor. enqueue
 * offers each request to the current queue and swaps in a new queue when that one refuses it.
 */
package app.ipc;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import com.google.android.gms.tasks.Task;

import it.htg.autobollettazione.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class MessengerIpcClient {

    public static MessengerIpcClient instance = null;
    public static MessengerIpcClient secondaryInstance = null;
    private static final String TAG = "MessengerIpcClient";
    public final Object executor;
    public final Context context;
    public Object queue;
    public int counter;

    /**
     * Stores the application context, so the shared client never holds an Activity; counter starts
     * at 1.
     */
    public MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.queue = new IpcRequestQueue(this);
        this.counter = 1;
        this.executor = scheduledExecutorService;
        this.context = context.getApplicationContext();
    }

    /**
     * Unlike the constructor above, keeps the context as given, stores a SoundPool in executor and
     * the loaded sound's id in counter, and leaves queue unset.
     */
    public MessengerIpcClient(Context context) {
        this.context = context;
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        this.executor = soundPool;
        this.counter = soundPool.load(context, R.raw.beep, 1);
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            // Built only on the first call; later calls return it and ignore their context
            // argument.
            instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
        }
        return instance;
    }

    public synchronized Task enqueue(IpcRequest ipcRequest) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Queueing " + ipcRequest.toString());
        }
        // The current queue refuses new requests once closed; start a fresh one
        if (!((IpcRequestQueue) this.queue).tryEnqueue(ipcRequest)) {
            IpcRequestQueue ipcRequestQueue = new IpcRequestQueue(this);
            this.queue = ipcRequestQueue;
            ipcRequestQueue.tryEnqueue(ipcRequest);
        }
        return ipcRequest.taskSource.getTask();
    }
}
