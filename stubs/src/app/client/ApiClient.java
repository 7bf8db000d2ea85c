// Stand-in for GMS's Api.Client with its sign-in members (renamed); only TaskDispatcher kinds 6 and 7 use it, which nothing constructs.
package app.client;

import app.common.AccountAccessor;
import java.util.Set;

public interface ApiClient extends BaseClient {
    boolean requiresSignIn();

    void getRemoteService(AccountAccessor accessor, Set scopes);

    Set getDefaultScopes();

    /** The sign-in client's disconnect. */
    void disconnect();
}
