// Stand-in for GMS cloud messaging's MessengerIpcClient connection (renamed): without Play services every request fails.
package app.ipc;

import android.util.SparseArray;
import app.solmero.MeasureManager;

public class IpcRequestQueue {

    public final MessengerIpcClient client;
    /** 0 idle, 1 connecting, 2 connected, 3 disconnecting, 4 dead. */
    public int state;
    public MeasureManager messenger;
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();

    public IpcRequestQueue(MessengerIpcClient client) {
        this.client = client;
    }

    /** Takes the request and fails it at once: there is no Play services service to bind to here. */
    public boolean tryEnqueue(IpcRequest request) {
        request.fail(new IpcException("Play services non disponibili"));
        return true;
    }

    public synchronized void fail(String message) {
        state = 4;
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(new IpcException(message));
        }
        pendingRequests.clear();
    }

    public synchronized void releaseIfIdle() {
        if (state == 2 && pendingRequests.size() == 0) {
            state = 3;
        }
    }
}
