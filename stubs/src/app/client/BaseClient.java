// Stand-in for GMS's Api.Client (renamed); only library branches of SwitchRunnable and TaskDispatcher use it, which nothing constructs.
package app.client;

public interface BaseClient {
    void disconnect(String reason);
}
