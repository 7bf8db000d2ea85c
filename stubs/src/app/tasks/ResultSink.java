// Stand-in for a library's result/error callback (renamed); only TaskDispatcher kind 19 uses it, which nothing constructs.
package app.tasks;

import app.errors.WrappedException;

public interface ResultSink {
    void onResult(Object result);

    void onError(WrappedException error);
}
