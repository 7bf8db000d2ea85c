// Stand-in for a datatransport runtime Factory.
package app.transport;

public interface Factory {
    Object get();
}
