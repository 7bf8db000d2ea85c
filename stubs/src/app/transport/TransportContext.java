// Stand-in for datatransport runtime's TransportContext (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.transport;

public class TransportContext {
    public String backendName;
}
