// Stand-in for play-services-tasks' OnSuccessListener as TaskDispatcher kind 15 uses it (renamed), which nothing constructs.
package app.tasks;

public interface SuccessCallback {
    void onSuccess(Object result);
}
