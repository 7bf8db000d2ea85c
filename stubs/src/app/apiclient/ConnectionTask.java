// Stand-in for a GMS connection task (renamed); only the kind-6 constructor of SwitchRunnable takes it, and nothing calls that.
package app.apiclient;

public class ConnectionTask {
}
