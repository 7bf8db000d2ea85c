// Stand-in for datatransport runtime's DefaultScheduler (renamed; CompositeHandler's library branch builds it); only library branches use it.
package app.scheduling;

import app.persistence.SynchronizationGuard;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler {

    public static final Logger LOGGER = Logger.getLogger(DefaultScheduler.class.getName());

    public final Executor executor;
    public final v0.e backendRegistry;
    public final A0.d_2 workScheduler;
    public final B0.d_2 eventStore;
    /** The SynchronizationGuard. */
    public final Object guard;

    public DefaultScheduler(Executor executor, v0.e backendRegistry, A0.d_2 workScheduler, B0.d_2 eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
