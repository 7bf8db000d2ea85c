// Stand-in for datatransport runtime's SynchronizationGuard (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.persistence;

public abstract class EventStore {
    public abstract Object runCriticalSection(PersistEventCall call);
}
