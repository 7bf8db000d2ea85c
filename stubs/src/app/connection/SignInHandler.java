// Stand-in for GMS's SignInCoordinator (renamed); only TaskDispatcher kind 7 uses it, which nothing constructs.
package app.connection;

import app.client.ApiClient;
import java.util.Set;

public class SignInHandler {
    public ServiceConnectionHandler connectionHandler;
    public ApiClient signInClient;
    public Set scopes;
}
