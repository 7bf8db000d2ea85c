// Stand-in for play-services-tasks' OnFailureListener as TaskDispatcher kind 14 uses it (renamed), which nothing constructs.
package app.tasks;

public interface FailureCallback {
    void onFailure(Exception exception);
}
