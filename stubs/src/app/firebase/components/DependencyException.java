// Stand-in for Firebase components' DependencyException.
package app.firebase.components;

public final class DependencyException extends RuntimeException {
    public DependencyException(String message) {
        super(message);
    }
}
