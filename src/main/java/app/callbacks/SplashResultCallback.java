/*
 * Handles two asynchronous results for SplashActivity. For an activity result, RESULT_OK continues
 * with checkCameraPermission and any other code finishes the activity. For a successful barcode
 * scan, the code is placed in the PIN field when that field has focus, the inputs are validated,
 * and PIN authorization is requested.
 */
package app.callbacks;

import app.barcode.ScanResult;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Gets two callbacks: an activity result and a scan result.
 */
public final class SplashResultCallback implements OnSuccessListener, ActivityResultCallback {

    private final SplashActivity activity;

    public SplashResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object value) {
        ActivityResult result = (ActivityResult) value;

        if (result.getResultCode() == Activity.RESULT_OK) {

            activity.checkCameraPermission();

        } else {

            // risultato non OK: chiude l'activity
            activity.finish();

        }
    }


    @Override
    public void onSuccess(Object value) {
        String scannedCode = ((ScanResult) value).getRawValue();

        // A null or empty raw value is ignored without any message.
        if (scannedCode != null && !scannedCode.isEmpty()) {

            // Se il campo ha il focus, inseriscilo
            if (activity.pinInput != null && activity.pinInput.hasFocus()) {

                // The scanned code is passed through BaseActivity.formatCode before it reaches the
                // PIN field.
                scannedCode = BaseActivity.formatCode(scannedCode);

                activity.pinInput.setText(scannedCode);

                // savedPin and the trimmed, upper-cased device name are stored before
                // validateInputs runs, so validation and the authorization call both see the
                // scanned values.
                activity.savedPin = StringTable.readText(activity.pinInput);
                activity.deviceName = activity.deviceNameInput.getText().toString().trim().toUpperCase();

                BaseActivity.hideKeyboard(activity.pinInput);

                // If validation fails, focus moves to the device name field and the user is asked
                // to enter it. Otherwise authorization starts at once, with an empty second
                // argument.
                if (!activity.validateInputs()) {
                    activity.deviceNameInput.requestFocus();
                    activity.showMessage(activity.resources.getString(R.string.inserire_nome_postazione));
                } else {
                    // Chiamata in automatica all'autorizzazione
                    activity.requestPinAuthorization(activity.savedPin, "", activity.deviceName);
                }

            } else {
                // A scan that arrives while the PIN field lacks focus is dropped, and only a toast
                // reports it.
                BaseActivity.showToast(activity, "Scansione riuscita ma nessun campo attivo");
            }
        }
    }
}
