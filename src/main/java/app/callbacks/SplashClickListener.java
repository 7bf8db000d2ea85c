/*
 * Click handler for the splash PIN screen, with the mode selecting the button: scan a code,
 * confirm the PIN, go back, or copy the authorization code. Confirm saves the device name to the
 * "PrefPin" preferences. It then either activates directly for the access code or sends the PIN
 * through requestPinAuthorization. Back returns the dialog to its input state, and copy takes the
 * code from the end of the status text.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.codescanner.GmsBarcodeScanner;
import app.codescanner.GmsBarcodeScannerOptions;
import app.codescanner.ScanFailureListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.SplashActivity;

public final class SplashClickListener implements View.OnClickListener {

    public final int mode;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SplashActivity splashActivity = this.activity;
        switch (mode) {
            case 0 -> {
                Context context = splashActivity.getApplicationContext();
                // Scanner options built with the flag value 256; the result goes to
                // SplashResultCallback and a failure goes to the ScanFailureListener handler.
                GmsBarcodeScannerOptions scanOptions = new GmsBarcodeScannerOptions(256);
                GmsBarcodeScanner scanner = new GmsBarcodeScanner(context, scanOptions);

                // The scan runs asynchronously, and this method returns before any result arrives.
                Task task = scanner.startScan();
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SplashResultCallback(splashActivity));
                task.addOnFailureListener(new ScanFailureListener(2));
            }
            case 1 -> {
                // Nothing happens when validateInputs fails.
                boolean valid = splashActivity.validateInputs();
                if (valid) {
                    // The PIN is trimmed and upper-cased before formatCode, so both the comparison
                    // and the stored value use that form.
                    String pin = BaseActivity.formatCode(splashActivity.pinInput.getText().toString().trim().toUpperCase());
                    String nameDispo = splashActivity.deviceNameInput.getText().toString().trim().toUpperCase();
                    // apply writes asynchronously. The device name is saved whichever path
                    // follows.
                    splashActivity.getSharedPreferences("PrefPin", Context.MODE_PRIVATE).edit().putString("mysharednamedispo", nameDispo).apply();
                    AppUtils.writeLog(splashActivity.getApplicationContext(), " - SplashActivity: metodo onClick di confirmBtnActivatePin dialog PIN, premuto il Pulsante: " + splashActivity.activateButton.getText() + " - itemEdtActivatePin: " + splashActivity.pinInput.getText().toString() + " - nomeDispo: " + nameDispo);

                    // For the access code, the PIN is stored locally and activation is requested
                    // without a server check, matching the saved-PIN check in
                    // SplashCallbacks.onDialogHide.
                    if (pin.equalsIgnoreCase(splashActivity.resources.getString(R.string.access_code))) {
                        splashActivity.getSharedPreferences("PrefPin", Context.MODE_PRIVATE).edit().putString("mysharedpin", pin).apply();
                        splashActivity.savedPin = pin;
                        splashActivity.requestActivation();
                    } else {
                        // The config PIN is passed as an empty string when the PIN comes from this
                        // dialog.
                        splashActivity.requestPinAuthorization(pin, "", nameDispo);
                    }
                }
            }

            case 2 -> {
                AppUtils.writeLog(splashActivity.getApplicationContext(), " - SplashActivity: metodo onClick di backButtonActivatePin dialog PIN, premuto il Pulsante: " + splashActivity.backButton.getText() + " -  PIN");
                splashActivity.pinInput.setText("");
                TextView textView = splashActivity.statusText;
                // Hides back, shows activate, then clears and hides the status text, restoring the
                // input layout.
                splashActivity.backButton.setVisibility(View.GONE);
                splashActivity.activateButton.setVisibility(View.VISIBLE);
                textView.setText("");
                textView.setBackgroundColor(splashActivity.getResources().getColor(R.color.white));
                textView.setVisibility(View.GONE);
            }

            default -> {
                ClipboardManager clipboard = (ClipboardManager) splashActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                Object[] formatArgs = new Object[1];
                String statusMessage = splashActivity.statusText.getText().toString();
                // The code is the text after the last dash, with dots removed and trimmed. For
                // example, "Status - ABC123." gives "ABC123". Text with no dash yields the whole
                // message.
                String[] items = statusMessage.split("-");
                String authCode = items[items.length - 1];
                authCode = authCode.replace(".", "").trim();
                formatArgs[0] = authCode;
                // The clip is labelled with the codice_autorizzazione string resource.
                ClipData clip = ClipData.newPlainText(splashActivity.resources.getString(R.string.codice_autorizzazione), authCode);
                clipboard.setPrimaryClip(clip);
                // The same code fills the single placeholder of config_remote_info, which is shown
                // to the user after copying.
                String message = String.format(splashActivity.resources.getString(R.string.config_remote_info), formatArgs);
                splashActivity.showMessage(message);
            }
        }
    }
}
