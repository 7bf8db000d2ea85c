package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver che legge l'azione dell'intent ricevuto senza ulteriori effetti.
 */
public class LogBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the action only; the broadcast has no effect.
        String intentAction = intent.getAction();
        int activityCode = BaseActivity.activityCode;
    }
}
