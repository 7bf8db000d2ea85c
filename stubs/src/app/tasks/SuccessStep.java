// Stand-in for play-services-tasks' SuccessContinuation (renamed); only TaskDispatcher kind 16 uses it, which nothing constructs.
package app.tasks;

public interface SuccessStep {
    PendingTask then(Object result) throws Exception;
}
