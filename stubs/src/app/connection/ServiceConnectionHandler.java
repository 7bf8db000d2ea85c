// Stand-in for GMS's GoogleApiManager service-connection callbacks (renamed); only TaskDispatcher kinds 6 and 7 use it, which nothing constructs.
package app.connection;

import app.client.ApiClient;
import app.common.AccountAccessor;
import app.status.ConnectionStatus;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ServiceConnectionHandler {

    public ApiManager apiManager;
    public Object apiKey;
    public boolean serviceReady;
    public ApiClient client;
    public AccountAccessor accountAccessor;
    public Set scopes;

    public abstract void onSignInFailed(ConnectionStatus status);

    /** GoogleApiManager: the connections by api key. */
    public static final class ApiManager {
        public final Map<Object, Object> connections = new ConcurrentHashMap<>();
    }
}
