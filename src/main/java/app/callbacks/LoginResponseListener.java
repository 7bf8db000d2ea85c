/*
 * Receives the Volley reply to the login init request. A success is logged and passed to
 * doTransmissionInitResponse, and an error is logged and shown through the activity's connection
 * error dialog.
 */
package app.callbacks;

import it.htg.autobollettazione.activity.LoginActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

public final class LoginResponseListener implements Response.Listener<String>, Response.ErrorListener {

    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        AppUtils.logResponse(activity.getApplicationContext(), " - LoginActivity: metodo onResponse di doTrasmissionInitRequest: ", response);
        activity.doTransmissionInitResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.logRequestError(activity.getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitRequest onErrorResponse - VolleyError: ", error);
        activity.showConnectionErrorDialog(error);
    }
}
