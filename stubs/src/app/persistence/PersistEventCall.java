// Stand-in for datatransport runtime's persist-event critical section (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.persistence;

import app.scheduling.DefaultScheduler;
import app.transport.EventInternal;
import app.transport.TransportContext;

public final class PersistEventCall {

    public final DefaultScheduler scheduler;
    public final TransportContext context;
    public final EventInternal event;

    public PersistEventCall(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }
}
