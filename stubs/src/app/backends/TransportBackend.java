// Stand-in for datatransport runtime's TransportBackend (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.backends;

public interface TransportBackend {
}
