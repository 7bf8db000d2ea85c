/*
 * Serves two roles, depending on the owner. With a LoginActivity owner it acts as a dialog
 * listener: it shows the login dialog and, when enabled, starts the init request once the dialog
 * is hidden. With a DirectionAlgorithm owner, isRtl scans text for its first strong direction. The
 * enabled flag is both the trigger for that request and the fallback answer when no direction is
 * found.
 */
package app.callbacks;

import android.app.AlertDialog;

import app.dialog.DialogListener;
import app.text.DirectionAlgorithm;
import app.util.AppUtils;

import it.htg.autobollettazione.activity.LoginActivity;

public final class LoginChecksCallback implements DialogListener {

    public final Object owner;
    public final boolean enabled;

    public LoginChecksCallback(Object owner, boolean enabled){
        this.enabled = enabled;
        this.owner = owner;
    }

    public LoginChecksCallback(DirectionAlgorithm algorithm, boolean enabled) {
        this.enabled = enabled;
        this.owner = algorithm;
    }

    @Override
    public void onDialogShow(AlertDialog dialog) {
        LoginActivity activity = (LoginActivity) owner;
        activity.currentDialog = dialog;
        //aggiungo lo astar del dialog solo se l'actitvity è ancora in vita
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.currentDialog.show();
        }
    }

    @Override
    public void onDialogHide() {
        if(enabled) {
            LoginActivity activity = (LoginActivity) owner;
            AppUtils.writeLog(activity.getApplicationContext(), " - LoginActivity: metodo onChecksOK di performChecks tentativo di login con operatore|Bordero: " + activity.pinEditText.getText().toString().trim().toUpperCase());
            activity.doTransmissionInitRequest();
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Determines the direction of the first strong directional character
     * among the first {@code count} characters; falls back to the default otherwise.
     */
    public boolean isRtl(int count, CharSequence sequence) {
        // Rejects a null sequence, a negative count, or a count longer than the sequence. A count
        // of 0 skips the loop and returns enabled.
        if (sequence == null || count < 0 || sequence.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        if ((DirectionAlgorithm) owner == null) {
            return getEnabled();
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not yet determined
        int state = 2;
        // Stops at the first strong character. L, LRE and LRO mean left-to-right; R, AL, RLE and
        // RLO mean right-to-left; weak and neutral characters keep the scan going. For "12 abc"
        // with count 6, the digits and the space are skipped and 'a' yields false.
        for (int index = 0; index < count && state == 2; index++) {
            switch (Character.getDirectionality(sequence.charAt(index))) {
                case 0:
                case 14:
                case 15:
                    state = 1;
                    break;
                case 1:
                case 2:
                case 16:
                case 17:
                    state = 0;
                    break;
                default:
                    state = 2;
                    break;
            }
        }
        return state != 0 ? state != 1 ? getEnabled() : false : true;
    }
}
