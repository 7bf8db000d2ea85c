/*
 * When the user agrees to the camera permission explanation, this runs the splash screen's camera
 * permission check again; the dialog and button arguments of onClick are not read.
 */
package app.callbacks;

import android.content.DialogInterface;

import it.htg.autobollettazione.activity.SplashActivity;

/**
 * "Sì" of the camera permission explanation: the permission is asked again.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;
    public final int requestCode;

    public PermissionDialogListener(SplashActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkCameraPermission();
    }
}
