/*
 * Handles dialog button clicks for SplashActivity by retrying startup, opening the data roaming
 * settings or finishing the activity, chosen only by the specifier given at construction.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import it.htg.autobollettazione.activity.SplashActivity;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity ctx;
    public final int specifier;


    public SplashDialogListener(SplashActivity ctx, int specifier) {
        this.ctx = ctx;
        this.specifier = specifier;
    }

    /**
     * Builds the same listener as the two-argument constructor; the byte argument is ignored.
     */
    public SplashDialogListener(SplashActivity ctx, int specifier, byte unused) {
        this.ctx = ctx;
        this.specifier = specifier;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SplashActivity splashActivity = this.ctx;
        switch (specifier) {
            case 2:
                splashActivity.retryStartup();
                break;

            case 1:
                splashActivity.finish();
                break;

            case 0:
                splashActivity.finish();
                break;
            // Opens the system data roaming settings screen; case 2 retries, any other value
            // finishes the activity.
            case 3:
                splashActivity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                break;
            default:
                splashActivity.finish();
                break;
        }
    }
}
