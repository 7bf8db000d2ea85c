// Stand-in for the datatransport runtime DefaultScheduler (minified z0.a_2), built by a library branch of CompositeHandler.
package z0;

import java.util.concurrent.Executor;

public final class a_2 {

    public final Executor executor;
    public final v0.e storage;
    public final A0.d_2 backendRegistry;
    public final B0.d_2 workScheduler;
    public final C0.c_2 eventStore;

    public a_2(Executor executor, v0.e storage, A0.d_2 backendRegistry, B0.d_2 workScheduler, C0.c_2 eventStore) {
        this.executor = executor;
        this.storage = storage;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
    }
}
