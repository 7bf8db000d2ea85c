// Stand-in for datatransport's CctTransportBackend (renamed); only BackgroundRunnable mode 5 uses it, which nothing constructs.
package app.cct;

import app.backends.TransportBackend;
import app.transport.EventInternal;

public interface CctTransportBackend extends TransportBackend {
    EventInternal decorate(EventInternal event);
}
