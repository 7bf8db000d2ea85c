// Stand-in for GMS's GoogleApiManager client record (renamed); only SwitchRunnable kinds 3 and 4 use it, which nothing constructs.
package app.apiclient;

import app.client.BaseClient;

public abstract class ApiClientRecord {

    public BaseClient client;

    public abstract void runPending();
}
