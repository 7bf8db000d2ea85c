/*
 * Handles the buttons of the package-with-pallet screen. Actions 0 and 1 pick one of two preset
 * sizes, highlight it and copy its two dimensions into the shared ShapeModelFactory singleton.
 * Action 2 opens the custom-size screen. Any other action checks the weight and the size
 * selection, appends one Measurements record to the list held by the singleton, and closes the
 * screen with RESULT_OK. The default action reads the edges written by the preset actions, but the
 * non-null bottomRightEdge and bottomLeftEdge take precedence over them.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import app.solmero.ShapeModelFactory;
import app.model.Measurements;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.ColliEpalActivity;
import it.htg.autobollettazione.activity.MisureCustomActivity;

/**
 * Callback di click per {@link ColliEpalActivity}.
 * Gestisce la scelta di una delle due misure predefinite (action 0 e 1),
 * l'apertura di {@link MisureCustomActivity} (action 2) oppure
 * (action == default) l'aggiunta delle misure del collo all'elenco
 * condiviso e la chiusura con esito positivo.
 */
public final class ColliEpalClickHandler implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0, 1 and 2 are size buttons, and every other value confirms
     * the package.
     */
    private final int action;
    private final ColliEpalActivity activity;

    public ColliEpalClickHandler(ColliEpalActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The preset becomes the only selected size (a custom one is dropped); colours mark it.
                activity.selectSize(activity.firstSizeButton);
                activity.firstSizeButton.setBackgroundColor(Color.parseColor(activity.resources.getString(R.color.green_220)));
                activity.secondSizeButton.setBackground(activity.secondSizeButton.getContext().getDrawable(R.drawable.btn_white_rounded_corner));
                // The button text is split on the string_x resource as a regular expression. For a
                // text like "120x80" with an "x" separator, [0] "120" becomes topLeftEdge (logged
                // as length) and [1] "80" becomes topRightEdge (width). The text must contain the
                // separator, or index 1 does not exist.
                ShapeModelFactory.getInstance().topLeftEdge=activity.firstSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[0];
                ShapeModelFactory.getInstance().topRightEdge=activity.firstSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[1];
                // Clears any size error shown by an earlier attempt.
                activity.sizeMessageView.setText("");
                activity.sizeMessageView.setVisibility(View.GONE);
                AppUtils.writeLog(
                        activity.getApplicationContext(),
                        " - ColliEpalActivity: premuto pulsante = "
                                + activity.firstSizeButton.getText().toString()
                                + " e impostate misure "
                                + activity.firstSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[0]
                                + "x"
                                + activity.firstSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[1]
                );
                break;
            case 1:
                // Mirror of action 0 for the second preset: it is selected, coloured green and
                // supplies the edges, and the first button goes back to white.
                activity.selectSize(activity.secondSizeButton);
                activity.secondSizeButton.setBackgroundColor(Color.parseColor(activity.resources.getString(R.color.green_220)));
                activity.firstSizeButton.setBackground(activity.firstSizeButton.getContext().getDrawable(R.drawable.btn_white_rounded_corner));
                ShapeModelFactory.getInstance().topLeftEdge=activity.secondSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[0];
                ShapeModelFactory.getInstance().topRightEdge=activity.secondSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[1];
                activity.sizeMessageView.setText("");
                activity.sizeMessageView.setVisibility(View.GONE);
                AppUtils.writeLog(
                        activity.getApplicationContext(),
                        " - ColliEpalActivity: premuto pulsante = "
                                + activity.secondSizeButton.getText().toString()
                                + " e impostate misure "
                                + activity.secondSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[0]
                                + "x"
                                + activity.secondSizeButton.getText().toString().split(activity.resources.getString(R.string.string_x))[1]
                );
                break;
            case 2:
                // Opens the custom-size screen for result with request code 40, so its outcome
                // returns to this activity under that code.
                AppUtils.writeLog(activity.getApplicationContext(), " - ColliEpalActivity: premuto pulsante = " + activity.customSizeButton.getText().toString());
                Intent customIntent = new Intent(activity.getApplicationContext(), MisureCustomActivity.class);
                activity.startActivityForResult(customIntent, 40);
                break;
            default:
                // The weight is checked before the size, so an empty weight only triggers the hint
                // below, whatever the size state.
                if (!activity.weightInput.getText().toString().isEmpty()) {
                    // A size counts as chosen only through the buttons' selected flags, which
                    // selectSize sets.
                    if (!activity.firstSizeButton.isSelected() && !activity.secondSizeButton.isSelected() && !activity.customSizeButton.isSelected()) {
                        AppUtils.writeLog(activity.getApplicationContext(), " - ColliEpalActivity: messaggio di errore, inserire lunghezza e larghezza");
                        BaseActivity.showToast(activity.getApplicationContext(), activity.resources.getString(R.string.seleziona_lato_epal));
                    } else {
                        // A null list means no package has been recorded yet. The activity's own
                        // list then receives the first record and is stored in the singleton.
                        // Later records go into whatever list the singleton already holds, cast to
                        // ArrayList.
                        if (ShapeModelFactory.getInstance().topRightCorner == null) {
                            // il numero del gruppo viene letto ma non entra nelle misure
                            String.valueOf(activity.preferences.getInt("mysharedNumeroGruppo", 1));
                            // Fields in order: quantity "1", length, width, height, weight, pallet
                            // count. The height is the picker's displayed text at its current
                            // index parsed as an int, so "050" is stored as "50", and non-numeric
                            // text throws. The weight has commas turned into dots, so "12,5"
                            // becomes "12.5".
                            activity.measurementsList.add(new Measurements(
                                    "1",
                                    (String) (ShapeModelFactory.getInstance().bottomRightEdge != null ? ShapeModelFactory.getInstance().bottomRightEdge : ShapeModelFactory.getInstance().topLeftEdge),
                                    (String) (ShapeModelFactory.getInstance().bottomLeftEdge != null ? ShapeModelFactory.getInstance().bottomLeftEdge : ShapeModelFactory.getInstance().topRightEdge),
                                    String.valueOf(Integer.parseInt(activity.heightPicker.getDisplayedValues()[activity.heightPicker.getValue()])),
                                    StringTable.readText(activity.weightInput).replace(",", "."),
                                    String.valueOf(activity.epalPicker.getValue()))
                            );
                            // Stores a reference to the activity's list, not a copy, so later
                            // changes to either list show in both.
                            ShapeModelFactory.getInstance().topRightCorner = activity.measurementsList;
                        } else {
                            // il numero del gruppo viene letto ma non entra nelle misure
                            String.valueOf(activity.preferences.getInt("mysharedNumeroGruppo", 1));
                            ((java.util.ArrayList) ShapeModelFactory.getInstance().topRightCorner).add(new Measurements(
                                    "1",
                                    (String) (ShapeModelFactory.getInstance().bottomRightEdge != null ? ShapeModelFactory.getInstance().bottomRightEdge : ShapeModelFactory.getInstance().topLeftEdge),
                                    (String) (ShapeModelFactory.getInstance().bottomLeftEdge != null ? ShapeModelFactory.getInstance().bottomLeftEdge : ShapeModelFactory.getInstance().topRightEdge),
                                    String.valueOf(Integer.parseInt(activity.heightPicker.getDisplayedValues()[activity.heightPicker.getValue()])),
                                    StringTable.readText(activity.weightInput).replace(",", "."),
                                    String.valueOf(activity.epalPicker.getValue()))
                            );
                        }
                        // Logs the preset edges and the weight as typed, which can differ from the
                        // values stored when bottom edges are set or a comma was replaced.
                        AppUtils.writeLog(activity.getApplicationContext(), " - ColliEpalActivity: misure aggiunte: qta = 1"
                                + ", lunghezza = " + ShapeModelFactory.getInstance().topLeftEdge + "cm"
                                + ", larghezza = " + ShapeModelFactory.getInstance().topRightEdge + "cm"
                                + ", altezza = " + Integer.parseInt(activity.heightPicker.getDisplayedValues()[activity.heightPicker.getValue()]) + "cm"
                                + ", peso = " + activity.weightInput.getText().toString() + " kg"
                                + ", epal = " + activity.epalPicker.getValue());
                        // Tells the caller that a package was added before the screen closes.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    AppUtils.writeLog(activity.getApplicationContext(), " - ColliEpalActivity: messaggio di errore, inserire il peso");
                    // Swaps the hint for the empty-weight message in red and focuses the field, so
                    // the user can type the weight straight away.
                    activity.weightInput.setHint(activity.getApplicationContext().getString(R.string.peso_vuoto));
                    activity.weightInput.setHintTextColor(Color.RED);
                    activity.weightInput.requestFocus();
                }
        }
    }
}
