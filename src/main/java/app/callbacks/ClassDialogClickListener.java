/*
 * Handles the two buttons of the class-choice dialog built by the home screen. Mode 0 closes it,
 * and any other mode confirms the class currently held in the shared ShapeModelFactory instance.
 * Confirming shows the chosen class on the home screen and relabels the secondary button before
 * closing the dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.util.AppUtils;
import app.solmero.ShapeModelFactory;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.HomeActivity;

public final class ClassDialogClickListener implements View.OnClickListener {

    public final int mode;

    public final HomeActivity activity;

    public ClassDialogClickListener(HomeActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode){
            case 0: {
                AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: premuto il pulsante CHIUDI nel pannello della scelta classe.");
                Dialog dialog = activity.classDialog;
                // The dialog may be null or no longer showing, so dismiss is only called on a
                // showing instance.
                if (dialog != null && dialog.isShowing()) {
                    activity.classDialog.dismiss();
                }
                break;
            }
            default: {
                // No (or an empty) selected class keeps the dialog open and shows a toast, so the user
                // must pick a class before confirming.
                if (ShapeModelFactory.getInstance().bottomLeftSize != null && !((String) ShapeModelFactory.getInstance().bottomLeftSize).isEmpty()) {
                    AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: premuto il pulsante CONFERMA CLASSE nel pannello della scelta classe. Classe scelta = " + (String) ShapeModelFactory.getInstance().bottomLeftSize);
                    // Makes measuresText visible with the selected class formatted into it, and
                    // sets the secondary button to the change-class text.
                    activity.measuresText.setVisibility(View.VISIBLE);
                    activity.measuresText.setText(String.format(activity.resources.getString(R.string.classe_selezionata), (String) ShapeModelFactory.getInstance().bottomLeftSize));
                    activity.secondaryButton.setText(R.string.modifica_classe);
                    Dialog dialog = activity.classDialog;
                    if (dialog != null && dialog.isShowing()) {
                        activity.classDialog.dismiss();
                    }
                } else {
                    BaseActivity.showToast(activity.getApplicationContext(), activity.resources.getString(R.string.msg_scegli_classe));
                }
                break;
            }
        }
    }
}
