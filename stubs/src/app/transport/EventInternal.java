// Stand-in for datatransport runtime's EventInternal (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.transport;

public class EventInternal {
}
