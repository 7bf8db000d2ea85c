// Stand-in for play-services-tasks' listener holder (renamed); only TaskDispatcher kinds 13 to 16 use it, which nothing constructs.
package app.tasks;

public class TaskHolder {

    /** The lock, and in kind 16 the SuccessStep. */
    public Object target;
    public Object listener;
    public final PendingTask resultTask = new PendingTask();

    public void onFailure(Exception exception) {
        resultTask.setException(exception);
    }

    public void onCanceled() {
        resultTask.setCanceled();
    }
}
