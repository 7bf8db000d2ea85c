/*
 * Handles the positive button of two confirmation dialogs. Mode 0, on the home screen, hides the
 * menu item, cleans up the network manager, stops the foreground and log services, then exits. Any
 * other mode only finishes the settings screen.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;

import it.htg.autobollettazione.activity.HomeActivity;
import it.htg.autobollettazione.activity.SettingsActivity;
import it.htg.autobollettazione.service.ForegroundRivelioService;

public final class ConfirmCloseListener implements DialogInterface.OnClickListener {

    public final int mode;

    /**
     * Typed as Activity and cast per mode, so mode 0 needs a HomeActivity and any other mode needs
     * a SettingsActivity.
     */
    public final Activity activity;

    public ConfirmCloseListener(Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (mode){
            case 0: {
                HomeActivity homeActivity = (HomeActivity) activity;
                AppUtils.writeLog(homeActivity.getApplicationContext(), " - HomeActivity: metodo closeApp premuto tasto OK ed esce dall'applicazione");
                ShapeModelFactory.getInstance();
                homeActivity.menuItem.setVisible(false);
                // Network cleanup and stopping the foreground service come before exitActivity so
                // nothing keeps running after the activities close.
                NetworkManager.getInstance(homeActivity.getApplicationContext()).cleanup();
                // Both stopService calls name their service by class; stopping a service that is
                // not running has no effect.
                homeActivity.stopService(new Intent(homeActivity.getApplicationContext(), ForegroundRivelioService.class));
                homeActivity.stopService(new Intent(homeActivity.getApplicationContext(), it.htg.autobollettazione.service.LogService.class)); // avviato da Home col log attivo
                HomeActivity.exitActivity(homeActivity);
                break;
            }
            default: {
                ((SettingsActivity) activity).finish();
                break;
            }
        }
    }
}
