// Stand-in for a play-services-tasks listener holder with its lock (renamed); only SwitchRunnable kind 19 uses it, which nothing constructs.
package app.rpc;

public class TaskHolder {
    public final Object lock = new Object();
    public Object listener;
}
