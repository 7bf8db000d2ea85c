// Stand-in for play-services-tasks' continuation listener (renamed); only TaskDispatcher kinds 11 and 12 use it, which nothing constructs.
package app.tasks;

public class ContinuationListener {

    public PendingTask resultTask;
    public Continuation continuation;

    public void onFailure(Exception exception) {
        resultTask.setException(exception);
    }

    /** play-services-tasks' Continuation. */
    public interface Continuation {
        Object then(PendingTask task) throws Exception;
    }
}
