package app.callbacks;

import android.content.Context;

import app.solmero.SolmeRoManager;
import app.solmero.ApiClientProvider;
import app.solmero.NetworkManager;
import app.exceptions.RivelioException;
import app.listeners.ResponseDispatcher;
import app.request.ShwlRequest;

import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Error and success listener for splash network requests; on an error it retries by queuing a new
 * request instead of reporting it.
 */
public final class SplashRequestListener implements p0.k_2, p0.l_2 {
    public final int mode;
    public final SplashActivity activity;

    public SplashRequestListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void f(p0.m_2 error) {
        SplashActivity splashActivity = this.activity;
        switch (mode) {
            case 0 -> {
                // Mode 0 reissues the payment request and mode 1 (default) reissues the config
                // request, each with its own dispatcher codes.
                ResponseDispatcher l2 = new ResponseDispatcher(1, this);
                SolmeRoManager k2 = new SolmeRoManager(3, this);

                ShwlRequest request = ShwlRequest.buildNtwPmtRequest(
                        splashActivity.getApplicationContext(),
                        ApiClientProvider.getInstance(splashActivity.getApplicationContext()).serviceUrl,
                        l2,
                        k2
                );

                int r0 = SplashActivity.INITIAL_STATE;
                String errString = String.valueOf(error);
                // The timeout setting must hold a numeric string; otherwise parseInt throws and no
                // retry is queued. The p0.e policy allows one retry.
                long timeoutMs = (long) Integer.parseInt(ApiClientProvider.getInstance(splashActivity.getApplicationContext()).timeout);
                request.r = new p0.e((int) timeoutMs, 1);

                NetworkManager.getInstance(splashActivity.getApplicationContext()).addToRequestQueue(request);
            }
            default -> {
                Context context = splashActivity.getBaseContext();
                String storeId = ApiClientProvider.getInstance(splashActivity.getApplicationContext()).serviceUrl;

                ResponseDispatcher l2 = new ResponseDispatcher(2, this);
                SolmeRoManager k2 = new SolmeRoManager(4, this);

                ShwlRequest request = ShwlRequest.buildCfgRequest(context, storeId, l2, k2);

                long timeoutMs = (long) Integer.parseInt(ApiClientProvider.getInstance(splashActivity.getApplicationContext()).timeout);
                request.r = new p0.e((int) timeoutMs, 1);

                int r0 = SplashActivity.INITIAL_STATE;
                String errString = String.valueOf(error);

                NetworkManager.getInstance(splashActivity.getApplicationContext()).addToRequestQueue(request);
            }
        }
    }

    @Override
    public void p(String response) {
        // A parsing failure in the login response is rethrown unchecked, so it reaches the request
        // queue's thread rather than being swallowed.
        try {
            SplashActivity splashActivity = this.activity;
            SplashActivity.handleLoginResponse(splashActivity, response);
        } catch (RivelioException e) {
            throw new RuntimeException(e);
        }
    }
}
