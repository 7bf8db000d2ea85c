/*
 * Callbacks for SplashActivity: showing and hiding the PIN dialog and receiving the configuration
 * reply. onDialogHide picks the next startup step from the saved PIN data while holding the
 * activity's lock. The access code triggers activation, and invalid saved fields leave the PIN
 * popup pending. Otherwise the saved values are sent for PIN authorization. onResponse hands the
 * reply to SplashActivity.handleConfigResponse and only logs any exception it throws.
 */
package app.callbacks;

import android.app.AlertDialog;

import com.android.volley.Response;

import app.solmero.NetworkManager;
import app.dialog.DialogListener;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.SplashActivity;

public final class SplashCallbacks implements Response.Listener<String>, DialogListener {
    public final SplashActivity activity;

    public SplashCallbacks(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShow(AlertDialog dialog) {
        // The dialog is stored on the activity before it is shown, so the activity keeps a
        // reference to it.
        this.activity.pinDialog = dialog;
        this.activity.pinDialog.show();
    }

    @Override
    public void onDialogHide() {
        SplashActivity splashActivity = this.activity;
        splashActivity.pinPopupPending = true;
        splashActivity.resumePending = true;
        // The two pending flags are set before the lock is taken. The checks and calls below all
        // run while holding activity.lock.
        synchronized (this.activity.lock) {
            splashActivity.useSavedConfig = true;
            // A saved PIN equal to the access_code string resource, ignoring case, skips the
            // server check and requests activation instead.
            if (splashActivity.savedPin.equalsIgnoreCase(this.activity.resources.getString(R.string.access_code))) {
                this.activity.requestActivation();
                return;
            }
            // If the saved PIN, config PIN or device name fails hasValidFields, no request is made
            // and the PIN popup stays pending.
            if (!AppUtils.hasValidFields(splashActivity.savedPin, splashActivity.savedConfigPin, splashActivity.deviceName)) {
                AppUtils.writeLog(this.activity.getApplicationContext(), " - SplashActivity: metodo performChecks: false di onChecksOK primo accesso in data: " + AppUtils.getTodayDate() + " - matricola: " + AppUtils.getDeviceId(this.activity.getApplicationContext()) + " - prima di showAlertPopupPIN di richiesta PIN");
                this.activity.pinPopupPending = true;
                return;
            }
            AppUtils.writeLog(this.activity.getApplicationContext(), " - SplashActivity: metodo performChecks di onChecksOK prima di eseguire la chiamata doPinRequest in data: " + AppUtils.getTodayDate() + " - matricola: " + AppUtils.getDeviceId(this.activity.getApplicationContext()));
            splashActivity.requestPinAuthorization(splashActivity.savedPin, splashActivity.savedConfigPin, splashActivity.deviceName);
        }
    }

    @Override
    public void onResponse(String response) {
        SplashActivity splashActivity = this.activity;
        try {
            AppUtils.logResponse(splashActivity.getApplicationContext(), " - SplashActivity: metodo onResponse di doCfgRequest: ", response);
            // Any exception from handling the reply is caught and logged together with the current
            // network availability, not rethrown.
            SplashActivity.handleConfigResponse(splashActivity, response);
        } catch (Exception e) {
            AppUtils.writeLog(this.activity.getApplicationContext(), " - SplashActivity: medodo doCfgRequest: eccezione chiamata a WS2 doCfgResponse Exception" + e.getMessage() + ". e' on line il palmare? " + NetworkManager.getInstance(this.activity.getApplicationContext()).isNetworkAvailable());
        }
    }
}
