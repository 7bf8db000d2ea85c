package app.callbacks;

import it.htg.autobollettazione.activity.LoginActivity;

import app.network.ErrorListener;
import app.network.NetworkError;
import app.network.ResponseListener;
import app.util.AppUtils;

/**
 * Routes the init request's outcome to LoginActivity, logging both the response and the error.
 */
public final class LoginResponseListener implements ResponseListener<String>, ErrorListener {

    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            AppUtils.writeResponseLog(activity.getApplicationContext(), " - LoginActivity: metodo onResponse di doTrasmissionInitRequest: ", response);
            activity.onInitResponse(response);
        } catch (InterruptedException exception) {
            // An interrupt during response handling is only printed, and the interrupt flag is not
            // restored.
            exception.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(NetworkError error) {
        AppUtils.logRequestError(activity.getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitRequest onErrorResponse - VolleyError: ", error);
        activity.onInitError(error);
    }
}
