/*
 * Handles clicks for three screens, with the behaviour picked by the mode fixed at construction.
 * The activity and payload are cast to whatever the chosen branch needs, so each mode must be
 * paired with the matching activity type and payload, or the click throws ClassCastException. Mode
 * 0 copies a TextView's text to the clipboard, and mode 1 starts the demo PIN authorization. Every
 * other mode confirms the measure summary.
 */
package app.callbacks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.SplashActivity;
import it.htg.autobollettazione.activity.SummaryMisureActivity;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * What this holds depends on mode: a TextView for mode 0, a Button for mode 1 (read only for
     * logging), and a list of measures otherwise.
     */
    public final Object payload;
    public final int mode;

    public final BaseActivity activity;

    public ActionClickListener(BaseActivity activity, Object payload, int mode){
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }
    @Override
    public void onClick(View view) {

        switch (mode){
            case 0:{
                LoginActivity loginActivity = (LoginActivity) activity;
                ClipboardManager clipboard = (ClipboardManager) loginActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label comes from the device-id resource, and the same TextView text is
                // read again for the toast, so both show the same value.
                ClipData clipData = ClipData.newPlainText(loginActivity.resources.getString(R.string.id_dispositivo_label), ((TextView) payload).getText().toString());
                clipboard.setPrimaryClip(clipData);
                BaseActivity.showToast(loginActivity, String.format(loginActivity.resources.getString(R.string.copiato), ((TextView) payload).getText().toString()));
                break;
            }

            case 1: {
                SplashActivity splashActivity = (SplashActivity) activity;
                AppUtils.writeLog(splashActivity.getApplicationContext(), " - SplashActivity: metodo onClick di demoButtonActivatePin dialog PIN, premuto il Pulsante: " + ((Button) payload).getText() + " - itemEdtActivatePin: " + splashActivity.pinInput.getText().toString() + " , esegue la versione DEMO");
                splashActivity.setupPermissions();
                // The demo name is also the one the configuration request after the reply sends and saves.
                splashActivity.deviceName = splashActivity.resources.getString(R.string.demo_nome);
                // Sends the demo PIN and demo name from resources rather than anything typed into
                // pinInput, whose text is only written to the log above.
                splashActivity.requestPinAuthorization(splashActivity.resources.getString(R.string.demo_pin), "", splashActivity.resources.getString(R.string.demo_nome));
                break;
            }

            default: {
                SummaryMisureActivity summaryActivity = (SummaryMisureActivity) activity;
                AppUtils.writeLog(summaryActivity.getApplicationContext(), " - SummaryMisureActivity: premuto il pulsante conferma misure");
                // Only a non-empty list returns RESULT_OK to the caller and closes the screen; an
                // empty one keeps the summary open and shows a message. The result Intent carries
                // no extras.
                if (((ArrayList) payload).size() > 0) {
                    summaryActivity.setResult(Activity.RESULT_OK, new Intent());
                    summaryActivity.finish();

                } else {
                    summaryActivity.showMessage(summaryActivity.resources.getString(R.string.msg_lista_misure_vuota));
                }
                break;
            }

        }

    }
}
