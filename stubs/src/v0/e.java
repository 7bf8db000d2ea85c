// Stand-in for datatransport runtime's BackendRegistry (minified v0.e); only library branches use it.
package v0;

import app.backends.TransportBackend;

public interface e {
    TransportBackend get(String backendName);
}
