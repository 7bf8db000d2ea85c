// Stand-in for a GMS internal task (renamed); only the kind-6 constructor of SwitchRunnable takes it, and nothing calls that.
package app.internal;

public class PendingTask {
}
