// Stand-in for datatransport runtime's BackendRegistry; only library branches use it.
package app.backends;

public interface BackendRegistry {
    TransportBackend get(String backendName);
}
