// Stand-in for kotlinx.coroutines Flow (renamed DataFlow).
package app.flow;

import app.coroutines.Continuation;

public interface DataFlow {

    Object collect(DataCollector collector, Continuation continuation);
}
