// Stand-in for GMS's sign-in failure callbacks (renamed); only SwitchRunnable kind 5 uses it, which nothing constructs.
package app.apiclient;

import app.status.ConnectionStatus;

public class SignInCallbacks {

    public Listener listener;

    public interface Listener {
        void onFailure(ConnectionStatus status);
    }
}
