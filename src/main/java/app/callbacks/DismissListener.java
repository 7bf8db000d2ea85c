/*
 * Dismiss callback that clears a dialog-visible flag on its owner, so the dialog can be shown
 * again. Mode 0 resets BaseActivity.dialogShown. Any other mode requires the owner to be a
 * SplashActivity and resets its pinPopupShowing.
 */
package app.callbacks;

import android.content.DialogInterface;

import it.htg.autobollettazione.activity.SplashActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final BaseActivity owner;

    public DismissListener(BaseActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BaseActivity baseActivity = this.owner;
        switch (mode) {
            case 0 -> baseActivity.dialogShown = false;
            default -> {
                SplashActivity splashActivity = (SplashActivity) baseActivity;
                splashActivity.pinPopupShowing = false;
            }
        }
    }
}
