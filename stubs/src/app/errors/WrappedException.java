// Stand-in for a library's checked wrapper of a failure (renamed); only TaskDispatcher kind 19 uses it, which nothing constructs.
package app.errors;

public final class WrappedException extends Exception {
    public WrappedException(Exception cause) {
        super(cause);
    }
}
