// Stand-in for kotlinx.coroutines' LimitedDispatcher (renamed); only TaskDispatcher kind 10 uses it, which nothing constructs.
package app.coroutines;

import app.dispatch.WorkDispatcher;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LimitedTaskQueue {

    public WorkDispatcher dispatcher;
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Runnable nextTask() {
        return tasks.poll();
    }
}
