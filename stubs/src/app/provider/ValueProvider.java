// Stand-in for a library Provider interface (renamed) that app.handler.ObjectHolder implements.
package app.provider;

public interface ValueProvider {
    Object get();
}
