// Stand-in for Firebase components' RestrictedPublisher.
package app.firebase.components;

public final class RestrictedPublisher {
}
