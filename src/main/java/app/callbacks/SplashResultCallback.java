package app.callbacks;

import app.util.Y5;

import android.app.Activity;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Gets two callbacks: an activity result (m) and a scan result (o).
 */
public final class SplashResultCallback implements k1.f_2, androidx.activity.result.b_2 {

    private final SplashActivity activity;

    public SplashResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void m(Object value) {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) value;

        // A result other than OK finishes the splash activity.
        if (result.h == Activity.RESULT_OK) {

            activity.checkCameraPermission();

        } else {

            // risultato non OK: chiude l'activity
            activity.finish();

        }
    }


    @Override
    public void o(Object value) {
        q2.a_2 result = (q2.a_2) value;

        Y5 structured = (Y5) result.a.i;

        String scannedCode = structured.i;

        // A null or empty scan does nothing.
        if (scannedCode != null && !scannedCode.isEmpty()) {

            // Se il campo ha il focus, inseriscilo
            if (activity.pinInput != null && activity.pinInput.hasFocus()) {

                // The code is only written into the PIN field when that field has focus; it is
                // cleaned before it is set.
                scannedCode = ToastHelper.cleanScannedText(scannedCode);

                activity.pinInput.setText(scannedCode);

                activity.savedPin = FieldUtils.textOf(activity.pinInput);
                activity.deviceName = activity.deviceNameInput.getText().toString().trim().toUpperCase();

                ToastHelper.hideKeyboard(activity.pinInput);

                // Authorization starts only after the inputs validate; otherwise focus moves to
                // the device name field.
                if (!activity.validateInputs()) {
                    activity.deviceNameInput.requestFocus();
                    activity.showMessage(activity.resources.getString(R.string.inserire_nome_postazione));
                } else {
                    // Chiamata in automatica all'autorizzazione
                    activity.requestPinAuthorization(activity.savedPin, "", activity.deviceName);
                }

            } else {
                ToastHelper.showToast(activity, "Scansione riuscita ma nessun campo attivo");
            }
        }
    }
}
