// Stand-in for GMS RemoteCall (renamed RemoteCall): the call made on a connected client.
package app.remote;

public interface RemoteCall {

    void accept(Object client, Object taskSource);
}
