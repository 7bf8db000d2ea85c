// Stand-in for play-services-tasks' OnCompleteListener as TaskDispatcher kind 13 uses it (renamed), which nothing constructs.
package app.tasks;

public interface CompleteCallback {
    void onComplete(PendingTask task);
}
