/*
 * Recovers from a failed transmission init request by logging the error and queueing one new init
 * request, built from the current server URL and the formatted app version, with its reply going
 * to the login listeners held here.
 */
package listener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.callbacks.LoginResponseListener;
import app.request.ShwlRequest;
import app.solmero.AppSettings;
import app.solmero.NetworkManager;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;

/**
 * First error of the init request: the request is sent once more, and the outcome of that one
 * goes to the login listeners (an error then shows the connection dialog).
 */
public final class InitRequestListener implements Response.ErrorListener {
    public final LoginActivity activity;
    public final LoginResponseListener responseListener;
    public final LoginResponseListener errorListener;
    public final int timeout;

    public InitRequestListener(LoginActivity activity, LoginResponseListener responseListener, LoginResponseListener errorListener, int timeout) {
        this.activity = activity;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.timeout = timeout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.logRequestError(activity.getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitRequest onErrorResponse, nuovo tentativo - VolleyError: ", error);
        // The stored listeners go to the new request instead of this object, so a failure of the
        // new request does not come back here.
        ShwlRequest request = ShwlRequest.buildTrasmissionInitRequest(activity,
                AppSettings.getInstance(activity).serverUrl,
                String.format(activity.getString(R.string.txtend_fid), AppUtils.getAppVersion(activity)),
                responseListener,
                errorListener);
        // DefaultRetryPolicy takes the initial timeout in ms, the retry count and the backoff
        // multiplier, so this request waits timeout ms and Volley may resend it once before
        // errorListener gets the error.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(activity).addToRequestQueue(request);
    }
}
