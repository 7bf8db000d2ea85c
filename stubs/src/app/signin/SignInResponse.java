// Stand-in for GMS's SignInResponse (renamed); only TaskDispatcher kind 7 uses it, which nothing constructs.
package app.signin;

import app.common.AccountResolution;
import app.status.ConnectionStatus;

public class SignInResponse {
    public ConnectionStatus status;
    public AccountResolution accountResponse;
}
