// Stand-in for play-services-tasks' RuntimeExecutionException (renamed).
package app.tasks;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
