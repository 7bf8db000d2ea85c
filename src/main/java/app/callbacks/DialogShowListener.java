/*
 * Sets up the input fields of SplashActivity once its dialog is shown. The PIN field takes focus,
 * both fields share one TextChangeWatcher, and each field gets an EditorActionListener over a
 * single shared SplashKeyListener: mode 1 for the PIN and mode 0 for the device name.
 */
package app.callbacks;

import android.content.DialogInterface;

import it.htg.autobollettazione.activity.SplashActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    // -- DICHIARAZIONE DEI CAMPI --
    private final SplashActivity activity;
    private final TextChangeWatcher watcher;

    public DialogShowListener(SplashActivity activity, TextChangeWatcher watcher) {
        this.activity = activity;
        this.watcher = watcher;
    }

    @Override
    public final void onShow(DialogInterface dialog) {

        activity.pinInput.setFocusableInTouchMode(true);
        activity.pinInput.requestFocus();

        activity.pinInput.addTextChangedListener(watcher);
        activity.deviceNameInput.addTextChangedListener(watcher);

        SplashKeyListener keyListener = new SplashKeyListener(activity);

        activity.pinInput.setOnEditorActionListener(new EditorActionListener(keyListener, 1));
        activity.deviceNameInput.setOnEditorActionListener(new EditorActionListener(keyListener, 0));
    }
}
