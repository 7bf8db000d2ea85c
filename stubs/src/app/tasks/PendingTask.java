// Stand-in for play-services-tasks' task implementation as TaskDispatcher's library kinds use it (renamed), which nothing constructs.
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingTask {

    public boolean canceled;
    private Object result;
    private Exception exception;
    /** The listeners added, each as {executor, listener, "success" | "failure" | "canceled"}. */
    public final List<Object[]> listeners = new ArrayList<>();

    /**
     * Unlike the library's task, this never checks for completion or cancellation before
     * returning.
     */
    public Object getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Listeners are only recorded and never run, unlike the library's task.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setCanceled() {
        this.canceled = true;
    }

    public PendingTask addSuccessListener(Executor executor, Object listener) {
        listeners.add(new Object[] {executor, listener, "success"});
        return this;
    }

    public PendingTask addFailureListener(Executor executor, Object listener) {
        listeners.add(new Object[] {executor, listener, "failure"});
        return this;
    }

    public PendingTask addCanceledListener(Executor executor, Object listener) {
        listeners.add(new Object[] {executor, listener, "canceled"});
        return this;
    }
}
