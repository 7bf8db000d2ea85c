// Stand-in for datatransport runtime's SynchronizationGuard (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.persistence;

public abstract class SynchronizationGuard {
    public abstract Object runCriticalSection(PersistEventCall call);
}
