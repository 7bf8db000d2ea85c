/*
 * Handles the buttons of ScanDocActivity's measures dialog, chosen by mode. Modes 0 and 1 copy a
 * preset size into length and width. Mode 2 validates the fields and adds a measure. Mode 3 stores
 * the current entry and opens the summary screen. Any other mode closes the dialog and asks
 * whether to keep the stored measures. All state lives in the activity's fields and in the
 * ShapeModelFactory singleton, whose topRightCorner holds the measure list once a first measure is
 * stored.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import app.solmero.ShapeModelFactory;
import app.model.Measurements;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.ScanDocActivity;
import it.htg.autobollettazione.activity.SummaryMisureActivity;

public final class MeasureButtonListener implements View.OnClickListener {

    private final ScanDocActivity activity;
    private final int mode;

    public MeasureButtonListener(ScanDocActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:

                // The size button's label is split on the R.string.per text, which split reads as
                // a regular expression. A label of the form A<per>B puts A in length and B in
                // width. The label must contain the separator, otherwise index 1 is out of range.
                activity.lengthInput.setText(activity.firstSizeButton.getText().toString().split(activity.resources.getString(R.string.per))[0]);
                activity.widthInput.setText(activity.firstSizeButton.getText().toString().split(activity.resources.getString(R.string.per))[1]);

                break;
            case 1:

                activity.lengthInput.setText(activity.secondSizeButton.getText().toString().split(activity.resources.getString(R.string.per))[0]);
                activity.widthInput.setText(activity.secondSizeButton.getText().toString().split(activity.resources.getString(R.string.per))[1]);

                break;
            case 2:

                // Hints and colours are first reset to gray, so red error hints left by an earlier
                // failed attempt disappear before the fields are checked again.
                activity.quantityInput.setHintTextColor(Color.GRAY);
                activity.quantityInput.requestFocus();
                activity.lengthInput.setHint(activity.getApplicationContext().getString(R.string.hint_lunghezza));
                activity.lengthInput.setHintTextColor(Color.GRAY);
                activity.widthInput.setHint(activity.getApplicationContext().getString(R.string.hint_larghezza));
                activity.widthInput.setHintTextColor(Color.GRAY);
                activity.heightInput.setHint(activity.getApplicationContext().getString(R.string.hint_altezza));
                activity.heightInput.setHintTextColor(Color.GRAY);
                activity.weightInput.setHint(activity.getApplicationContext().getString(R.string.placeholder_peso));
                activity.weightInput.setHintTextColor(Color.GRAY);

                // A measure is added for three field combinations: weight and quantity with length
                // and width both empty; quantity, length and width with weight empty; or all four
                // filled. Height is never checked. For example, quantity 2, length 100, width 50
                // and no weight takes the second branch. Quantity, weight and length with an empty
                // width matches none of the three and reaches the width error below.
                if (!activity.weightInput.getText().toString().isEmpty() && !activity.quantityInput.getText().toString().isEmpty() && activity.lengthInput.getText().toString().isEmpty() && activity.widthInput.getText().toString().isEmpty()) {

                    int numero_gruppo = activity.mySharedPreferences.getInt("mysharedNumeroGruppo", 1);

                    activity.addMeasure(StringTable.readText(activity.quantityInput), StringTable.readText(activity.lengthInput), StringTable.readText(activity.widthInput), StringTable.readText(activity.heightInput), StringTable.readText(activity.weightInput), "");

                } else if (activity.weightInput.getText().toString().isEmpty() && !activity.quantityInput.getText().toString().isEmpty() && !activity.lengthInput.getText().toString().isEmpty() && !activity.widthInput.getText().toString().isEmpty()) {

                    int numero_gruppo = activity.mySharedPreferences.getInt("mysharedNumeroGruppo", 1);

                    activity.addMeasure(StringTable.readText(activity.quantityInput), StringTable.readText(activity.lengthInput), StringTable.readText(activity.widthInput), StringTable.readText(activity.heightInput), StringTable.readText(activity.weightInput), "");

                } else if (!activity.weightInput.getText().toString().isEmpty() && !activity.quantityInput.getText().toString().isEmpty() && !activity.lengthInput.getText().toString().isEmpty() && !activity.widthInput.getText().toString().isEmpty()) {

                    int numero_gruppo = activity.mySharedPreferences.getInt("mysharedNumeroGruppo", 1);

                    activity.addMeasure(StringTable.readText(activity.quantityInput), StringTable.readText(activity.lengthInput), StringTable.readText(activity.widthInput), StringTable.readText(activity.heightInput), StringTable.readText(activity.weightInput), "");

                } else if (activity.quantityInput.getText().toString().isEmpty()) {
                    // Errors are checked in the order quantity, length, width, and only the first
                    // empty one is flagged in red and focused. For example, a filled quantity with
                    // empty length and width reports only the length.
                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: pannello misure, messaggio di errore inserire la quantità");

                    activity.quantityInput.setHint(activity.getApplicationContext().getString(R.string.hint_inserire_quantita));
                    activity.quantityInput.setHintTextColor(Color.RED);
                    activity.quantityInput.requestFocus();
                } else if (activity.lengthInput.getText().toString().isEmpty()) {
                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: pannello misure, messaggio di errore inserire la lunghezza");

                    activity.lengthInput.setHint(activity.getApplicationContext().getString(R.string.hint_inserire_lunghezza));
                    activity.lengthInput.setHintTextColor(Color.RED);
                    activity.lengthInput.requestFocus();
                } else if (activity.widthInput.getText().toString().isEmpty()) {
                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: pannello misure, messaggio di errore inserire la larghezza");

                    activity.widthInput.setHint(activity.getApplicationContext().getString(R.string.hint_inserire_larghezza));
                    activity.widthInput.setHintTextColor(Color.RED);
                    activity.widthInput.requestFocus();
                }

                break;
            case 3:

                // premi su RIEPILOGO MISURE
                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: premuto il pulsante RIEPILOGO MISURE");

                // The volume comes from the sides, the height and the quantity ("0" without them).
                String volume = activity.calculateVolume(StringTable.readText(activity.quantityInput), StringTable.readText(activity.lengthInput), StringTable.readText(activity.widthInput), StringTable.readText(activity.heightInput), "");

                int numero_gruppo = activity.mySharedPreferences.getInt("mysharedNumeroGruppo", 1);

                // Only the weight has its comma turned into a dot here. The other values are
                // stored exactly as typed.
                Measurements measurement = new Measurements(StringTable.readText(activity.quantityInput), StringTable.readText(activity.lengthInput), StringTable.readText(activity.widthInput), StringTable.readText(activity.heightInput), StringTable.readText(activity.weightInput).replace(",", "."), volume);

                // The current entry is stored only while the add button is enabled, which
                // ScanButtonListener disables at 20 stored measures. It also needs a quantity,
                // plus either both length and width or a weight. Otherwise the summary opens with
                // the list unchanged.
                if (activity.addMeasureButton.isEnabled() && !activity.quantityInput.getText().toString().isEmpty()) {

                    if ((!activity.lengthInput.getText().toString().isEmpty() && !activity.widthInput.getText().toString().isEmpty()) || !activity.weightInput.getText().toString().isEmpty()) {

                        activity.misureInserite.add(measurement);
                        // The singleton gets the activity's list object itself, not a copy, so
                        // later changes to activity.misureInserite show up through topRightCorner too.
                        ShapeModelFactory.getInstance().topRightCorner = activity.misureInserite;

                        AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: aggiunte misure qta = " + measurement.quantity + ", lunghezza = " + StringTable.readText(activity.lengthInput) + "cm, larghezza = " + StringTable.readText(activity.widthInput) + "cm, altezza = " + StringTable.readText(activity.heightInput) + "cm, peso = " + StringTable.readText(activity.weightInput) + "kg, volume = " + volume + "m³. Entra nel riepilogo misure.");
                    }
                }

                // apro la activity SummaryMisureActivity dove riepilogo le misure
                Intent summaryIntent = new Intent(activity, SummaryMisureActivity.class);

                // passo la lista delle misure da fare vedere a video
                summaryIntent.putExtra("ListMisureConfirm", activity.misureInserite);

                // Request code 20 tells this result apart from the camera (10) and accessories
                // (30) requests that ScanButtonListener starts on the same activity.
                activity.startActivityForResult(summaryIntent, 20);

                break;
            default:
                // premuto CHIUDI: appare un pannello per MANTENERE le misure o meno
                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: premuto il pulsante CHIUDI nel pannello delle misure.Chiede se si vuole MANTENERE o ELIMINARE tutte le misure");

                // The measures panel is dismissed first, whether or not the keep-or-delete
                // question follows.
                if (activity.measuresDialog != null && activity.measuresDialog.isShowing()) {
                    activity.measuresDialog.dismiss();
                }

                // topRightCorner stays null until a first measure is stored, so the question is
                // skipped when there is nothing to keep.
                if (ShapeModelFactory.getInstance().topRightCorner != null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.conferma);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(R.string.domanda_mantenere_misure);

                    // The positive button, labelled with R.string.cancel, runs
                    // MeasureDialogListener's keep path (kind 2). The negative button runs kind 0,
                    // which clears the list and resets topRightCorner to null.
                    builder.setPositiveButton(R.string.cancel, new MeasureDialogListener(activity, 2));

                    //cancella tutte le misure inserite
                    builder.setNegativeButton(R.string.elimina, new MeasureDialogListener(activity, 0));

                    // A new confirm dialog is shown only when none is already visible, so repeated
                    // presses do not stack dialogs.
                    if (activity.confirmDialog == null || !activity.confirmDialog.isShowing()) {
                        activity.confirmDialog = builder.show();
                    }

                } else {

                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: pannello delle misure, premuto il pulsante CHIUDI, nessuna misura ancora inserita.");

                    // The take-photo button was disabled when the panel opened; it is re-enabled here
                    // on the no-measures path.
                    activity.takePhotoButton.setEnabled(true);
                }
                break;
        }
    }
}
