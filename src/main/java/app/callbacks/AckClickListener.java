/*
 * Button listener for dialogs whose action is fixed by the kind passed to the constructor. On
 * click, kind 3 dismisses the dialog. Kinds 0, 1, 2 and every other value return without doing
 * anything.
 */
package app.callbacks;

import android.content.DialogInterface;

/**
 * Listener semplice di alcuni dialog di conferma.
 */
public final class AckClickListener implements DialogInterface.OnClickListener {

    /**
     * Chosen once at construction and read on every click, so a listener instance always takes the
     * same branch.
     */
    public final int kind;

    public AckClickListener(int kind) {
        this.kind = kind;
    }

    private void ackPrimary(DialogInterface dialog, int whichButton) {
    }

    private void ackSecondary(DialogInterface dialog, int whichButton) {
    }

    private void ackTertiary(DialogInterface dialog, int whichButton) {
    }

    private void ackQuaternary(DialogInterface dialog, int whichButton) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }
}
