// Stand-in for GMS's GoogleApiManager connection (renamed); only TaskDispatcher kind 6 uses it, which nothing constructs.
package app.connection;

import app.status.ConnectionStatus;

public interface ApiConnection {
    void onConnectionFailed(ConnectionStatus status, Exception exception);
}
