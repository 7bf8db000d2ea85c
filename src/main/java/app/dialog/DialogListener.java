package app.dialog;

import android.app.AlertDialog;

// Interfaccia per gestire gli eventi del dialog
public interface DialogListener {

    /**
     * Called with the dialog that was shown.
     */
    void onDialogShow(AlertDialog dialog);

    void onDialogHide();
}
