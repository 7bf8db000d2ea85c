/*
 * Volley callbacks for the splash screen's requests. On an error it rebuilds and queues a request
 * again: the one from buildNtwPmtRequest in mode 0, otherwise the configuration request. Each
 * rebuilt request gets new listeners that hold this object. A successful reply is passed to
 * SplashActivity.handleConfigListResponse.
 */
package app.callbacks;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.solmero.SolmeRoManager;
import app.solmero.AppSettings;
import app.solmero.NetworkManager;
import app.listeners.ResponseDispatcher;
import app.request.ShwlRequest;

import it.htg.autobollettazione.activity.SplashActivity;

public final class SplashRequestListener implements Response.ErrorListener, Response.Listener<String> {
    public final int mode;
    public final SplashActivity activity;

    public SplashRequestListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.activity;
        // The error itself is not inspected. Each mode simply sends its request again.
        switch (mode) {
            case 0 -> {
                // ResponseDispatcher and SolmeRoManager receive a mode number and this listener.
                // Those modes decide where the reply and any further error are handled.
                ResponseDispatcher responseListener = new ResponseDispatcher(1, this);
                SolmeRoManager errorListener = new SolmeRoManager(3, this);

                ShwlRequest request = ShwlRequest.buildNtwPmtRequest(
                        splashActivity.getApplicationContext(),
                        AppSettings.getInstance(splashActivity.getApplicationContext()).serverUrl,
                        responseListener,
                        errorListener
                );

                String errString = String.valueOf(error);
                // The timeout setting must hold a numeric string; otherwise parseInt throws and no
                // retry is queued. The policy allows one retry.
                long timeoutMs = Integer.parseInt(AppSettings.getInstance(splashActivity.getApplicationContext()).timeout);
                request.setRetryPolicy(new DefaultRetryPolicy((int) timeoutMs, 1, 1f));

                NetworkManager.getInstance(splashActivity.getApplicationContext()).addToRequestQueue(request);
            }
            default -> {
                // This branch builds the request with the base context, while mode 0 uses the
                // application context.
                Context context = splashActivity.getBaseContext();
                String serverUrl = AppSettings.getInstance(splashActivity.getApplicationContext()).serverUrl;

                ResponseDispatcher responseListener = new ResponseDispatcher(2, this);
                SolmeRoManager errorListener = new SolmeRoManager(4, this);

                ShwlRequest request = ShwlRequest.buildCfgRequest(context, serverUrl, responseListener, errorListener);

                // Same timeout parsing and one-retry policy as in mode 0. Here the policy is set
                // before the unused error string is built, which changes nothing.
                long timeoutMs = Integer.parseInt(AppSettings.getInstance(splashActivity.getApplicationContext()).timeout);
                request.setRetryPolicy(new DefaultRetryPolicy((int) timeoutMs, 1, 1f));

                String errString = String.valueOf(error);

                NetworkManager.getInstance(splashActivity.getApplicationContext()).addToRequestQueue(request);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        // Reply of the configuration list request (mode 2).
        SplashActivity splashActivity = this.activity;
        // Parsing and any error handling happen inside handleConfigListResponse. Nothing is caught
        // here.
        SplashActivity.handleConfigListResponse(splashActivity, response);
    }
}
