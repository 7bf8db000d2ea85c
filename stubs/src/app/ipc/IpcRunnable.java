// Stand-in for GMS cloud messaging's request-sending runnable (renamed); only TaskDispatcher kind 2 uses it, which nothing constructs.
package app.ipc;

public final class IpcRunnable implements Runnable {

    public final IpcRequestQueue queue;
    public final int kind;

    public IpcRunnable(IpcRequestQueue queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public void run() {
        queue.releaseIfIdle();
    }
}
