// Stand-in for a datatransport runtime Provider (renamed ComponentProvider).
package app.callbacks;

public interface ComponentProvider {
    Object get();
}
