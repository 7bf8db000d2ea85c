// Stand-in for datatransport runtime's DefaultScheduler (renamed; CompositeHandler's library branch builds it); only library branches use it.
package app.scheduling;

import app.backends.BackendRegistry;
import app.persistence.EventStore;
import app.persistence.SynchronizationGuard;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler {

    public static final Logger LOGGER = Logger.getLogger(DefaultScheduler.class.getName());

    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;
    /** The SynchronizationGuard. */
    public final Object guard;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler, EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
