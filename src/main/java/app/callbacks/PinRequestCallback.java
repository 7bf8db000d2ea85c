package app.callbacks;

import com.android.volley.Response;

import app.util.AppUtils;

import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Reply of the PIN authorisation request: logged, then handed to the splash screen with the PIN
 * and the device name it was sent with.
 */
public final class PinRequestCallback implements Response.Listener<String> {
    public final SplashActivity activity;
    public final String scannedValue;
    public final String deviceName;

    public PinRequestCallback(SplashActivity activity, String scannedValue, String deviceName) {
        this.activity = activity;
        this.scannedValue = scannedValue;
        this.deviceName = deviceName;
    }

    @Override
    public void onResponse(String response) {
        // The raw reply is logged first, so it is recorded even if handling it throws.
        AppUtils.logResponse(activity.getApplicationContext(), " - SplashActivity: metodo onResponse di doPinRequest: ", response);
        // The PIN and device name are the ones captured when the request was sent, not values read
        // again from the screen.
        SplashActivity.handleResponseItems(activity, response, scannedValue, deviceName);
    }
}
