/*
 * Checked exception that carries a message and, optionally, the cause it wraps.
 */
package app.ipc;

public final class IpcException extends Exception {
    public IpcException(String message) {
        super(message);
    }

    public IpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
