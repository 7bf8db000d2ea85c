/*
 * Volley listener pair for a request made from the base activity. A successful response goes to
 * the activity's static response handler. An error builds a PIN logout request to the configured
 * server URL and queues it on the shared NetworkManager. The logout request reports back through a
 * ResponseRelay that wraps this same callback.
 */
package app.callbacks;

import android.content.Context;

import app.solmero.AppSettings;
import app.solmero.NetworkManager;
import app.common.ErrorCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;

import app.relay.ResponseRelay;
import app.request.ShwlRequest;

import java.util.Objects;

/**
 * Callback di risposta: gestisce la risposta ricevuta e, in caso di errore, invia la richiesta di logout PIN.
 */
public class UploadCallback implements Response.Listener<String>, Response.ErrorListener {

    public final BaseActivity baseActivity;

    public UploadCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * A checked JSONException is wrapped as unchecked because the listener interface cannot
     * throw it.
     */
    @Override
    public void onResponse(String response) {
        try {
            BaseActivity.handleResponse(baseActivity, response);
        } catch (JSONException e) {
            // Any JSON parse failure from the handler surfaces as an unchecked exception on
            // Volley's delivery thread.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Context appContext = baseActivity.getApplicationContext();
        String url = AppSettings.getInstance(baseActivity.getApplicationContext()).serverUrl;
        ShwlRequest shwlRequest = ShwlRequest.buildPinLogoutRequest(appContext, url, new ResponseRelay(2, this), new ErrorCallback(1));

        int activityCode = BaseActivity.activityCode;
        Objects.toString(error);
        // The timeout setting is stored as a string, so parseInt throws NumberFormatException
        // unless it holds an integer. Volley reads it as milliseconds, and the policy allows one
        // retry.
        shwlRequest.setRetryPolicy(new DefaultRetryPolicy(Integer.parseInt(AppSettings.getInstance(appContext).timeout), 1, 1f));

        NetworkManager.getInstance(appContext).addToRequestQueue(shwlRequest);
    }
}
