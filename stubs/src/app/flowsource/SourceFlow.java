// Stand-in for the upstream kotlinx.coroutines Flow (renamed SourceFlow).
package app.flowsource;

import app.collectors.CollectorWrapper;
import app.coroutines.Continuation;

public interface SourceFlow {

    Object collect(CollectorWrapper collector, Continuation continuation);
}
