// Stand-in for kotlinx.coroutines' CoroutineDispatcher (renamed); only TaskDispatcher kind 10 uses it, which nothing constructs.
package app.dispatch;

import app.coroutines.LimitedTaskQueue;

public interface WorkDispatcher {
    boolean needsDispatch(LimitedTaskQueue queue);

    void dispatch(LimitedTaskQueue queue, Runnable block);
}
