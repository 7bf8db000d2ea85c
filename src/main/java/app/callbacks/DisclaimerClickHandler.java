package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import it.htg.autobollettazione.activity.DisclaimerActivity;

/**
 * Callback unificato per i pulsanti della disclaimer.
 * action == 0 => persiste il flag di accettazione in SharedPreferences.
 * action == default => chiude senza persistere.
 * In entrambi i casi restituisce il risultato e chiude l'activity.
 */
public final class DisclaimerClickHandler implements View.OnClickListener {

    private final int action;
    private final DisclaimerActivity activity;

    public DisclaimerClickHandler(DisclaimerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any action other than 0 counts as a refusal.
        switch (action) {
            case 0:
                // The file name and the key must match whatever reads the acceptance, or the
                // disclaimer would show again.
                SharedPreferences prefs = activity.getSharedPreferences("user_conditions", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("disclaimer_accepted", true);
                // apply() writes to disk asynchronously, and the in-memory value is visible at
                // once, even right after finish().
                editor.apply();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                // No flag is written, so the disclaimer is shown again the next time.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
        }
    }
}
