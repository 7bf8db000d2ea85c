// Stand-in for datatransport runtime's SynchronizationGuard (minified C0.c_2), the same as app.persistence.EventStore.
package C0;

import app.persistence.EventStore;

public abstract class c_2 extends EventStore {
}
