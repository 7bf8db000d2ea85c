/*
 * Button listener for the base activity's menu dialogs, with the action chosen by kind. Kind 0
 * finishes the owner activity. Kind 1 sends the log through the shared NetworkManager when a
 * network is available, and otherwise shows a no-network message. Kind 2 opens the system
 * airplane-mode settings. Every other value opens the data-roaming settings. Each branch acts on
 * the owner activity passed in at construction.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.util.AppUtils;

import it.htg.autobollettazione.R;

public final class BaseMenuListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final BaseActivity owner;

    public BaseMenuListener(BaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Finish!
                owner.finish();
                break;
            case 1:
                // The flag on the shared factory is set before the network check, so it stays set
                // even when no log is sent.
                ShapeModelFactory.getInstance().topLeftCorner = Boolean.TRUE;
                BaseActivity baseActivity = owner;
                if (NetworkManager.getInstance(baseActivity.getApplicationContext()).isNetworkAvailable()) {
                    AppUtils.writeLog(baseActivity.getApplicationContext(), " - BaseActivity: metodo startSettingsLog premuto il Pulsante OK su voce di menu INVIA LOG e " + baseActivity.resources.getString(R.string.log_stato_online) + " con invio LOG in ftp");
                    // running is reset before startTask so the new send is not seen as already done.
                    NetworkManager.getInstance(baseActivity.getApplicationContext()).running = false;
                    NetworkManager.getInstance(baseActivity.getApplicationContext()).startTask();
                } else {
                    baseActivity.showMessage(baseActivity.resources.getString(R.string.msg_no_network_log));
                }
                break;
            case 2:
                Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                owner.startActivity(intent);
                break;
            // Any kind other than 0, 1 or 2 lands here, negative values included, so unknown kinds
            // open the roaming settings.
            default:
                Intent roamingIntent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                owner.startActivity(roamingIntent);
                break;
        }

    }
}
