/*
 * Handles the two buttons of the back-press confirmation dialog in AccessoriActivity, with the
 * mode given at construction picking the button. Mode 0 throws away the pending accessory
 * selection held in the ShapeModelFactory singleton and closes the activity as cancelled. Any
 * other mode only logs and dismisses the dialog, so the user stays on the accessory list.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.solmero.ShapeModelFactory;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.AccessoriActivity;

public final class AccessoriBackListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AccessoriActivity activity;

    public AccessoriBackListener(AccessoriActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccessoriActivity accessoriActivity = this.activity;
        // Mode 0 logs the exit_without_save label. Every other value is treated as the cancel
        // button.
        switch (mode) {

            case 0 -> {
                AppUtils.writeLog(accessoriActivity.getApplicationContext(), " - AccessoriActivity: metodo onbackpressed, premuto tasto INDIETRO e premuto il pulsante " + accessoriActivity.resources.getString(R.string.exit_without_save) + ". Gli accessori non verranno salvati");
                // Nulling bottomRightSize discards the selection. TargetClickListener mode 0 reads
                // this same field to decide whether to return RESULT_OK.
                ShapeModelFactory.getInstance().bottomRightSize = null;
                dialog.dismiss();
                Intent returnIntent = new Intent();
                // An empty Intent goes back with RESULT_CANCELED so the caller gets an explicit
                // result before finish closes the activity.
                accessoriActivity.setResult(Activity.RESULT_CANCELED, returnIntent);
                accessoriActivity.finish();
            }
            default -> {
                AppUtils.writeLog(accessoriActivity.getApplicationContext(), " - AccessoriActivity: metodo onbackpressed, premuto tasto INDIETRO e premuto il pulsante " + accessoriActivity.resources.getString(R.string.cancel) + ". Chiude il dialog e torna alla lista degli accessori.");
                dialog.dismiss();

            }
        }
    }
}
