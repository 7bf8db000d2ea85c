// Stand-in for Firebase inject's Provider.
package app.firebase.inject;

public interface Provider {
    Object get();
}
