package app.listeners;

import com.android.volley.Response;

import app.callbacks.CompositeHandler;
import app.callbacks.SplashRequestListener;

import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Reply of a splash request sent again after an error; mode picks the handler: 1 activation,
 * 2 configuration, 3 PIN authorisation (the owner holds the data the request was sent with).
 */
public final class ResponseDispatcher implements Response.Listener<String> {
    public final int mode;
    public final Object owner;

    public ResponseDispatcher(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // The mode must match the owner's type. Modes 1 and 2 cast it to SplashRequestListener,
        // and any other mode to CompositeHandler; a mismatch throws ClassCastException.
        switch (mode) {
            case 1:
                SplashActivity.handleActivationResponse(((SplashRequestListener) owner).activity, response);
                break;
            case 2:
                SplashActivity.handleConfigResponse(((SplashRequestListener) owner).activity, response);
                break;
            default:
                CompositeHandler handler = (CompositeHandler) owner;
                // The handler's owner must be a SplashActivity, and its name and store must be
                // Strings.
                SplashActivity.handleResponseItems((SplashActivity) handler.owner, response, (String) handler.name, (String) handler.store);
                break;
        }
    }
}
