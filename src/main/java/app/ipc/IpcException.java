package app.ipc;

/**
 * Checked exception for IPC failures; carries a message and optionally the underlying cause.
 */
public final class IpcException extends Exception {
    public IpcException(String str) {
        super(str);
    }

    public IpcException(String str, Throwable th2) {
        super(str, th2);
    }
}
