/*
 * Collects one collo's size, height, weight and epal count. The size comes from three buttons, and
 * a custom size comes back from request 40 with its two sides in ShapeModelFactory's
 * bottomRightEdge and bottomLeftEdge. All four button clicks go through ColliEpalClickHandler, and
 * weight edits go through InputWatcher. Both are given this activity and work on the public
 * widgets and list it exposes. Those sides are cleared on creation and whenever a preset is
 * selected, so they hold a value only after a confirmed custom size.
 */
package it.htg.autobollettazione.activity;

import app.barcode.BarcodeEvent;

import app.callbacks.BaseActivity;
import app.callbacks.ColliEpalClickHandler;
import app.callbacks.InputWatcher;

import app.model.Measurements;

import app.solmero.ShapeModelFactory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import it.htg.autobollettazione.R;

import java.util.ArrayList;

/**
 * Misure di un collo/epal: lato scelto tra le due misure predefinite o personalizzato
 * (MisureCustomActivity, richiesta 40), altezza, peso ed epal. CONFERMA aggiunge la misura alla
 * lista condivisa e restituisce RESULT_OK (richiesta 20 di Home); indietro restituisce RESULT_CANCELED.
 */
public class ColliEpalActivity extends BaseActivity {

    public Button firstSizeButton, secondSizeButton, customSizeButton;
    public TextView sizeMessageView;
    public EditText weightInput;
    public NumberPicker heightPicker, epalPicker;
    public final ArrayList<Measurements> measurementsList = new ArrayList<>();
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colli_epal);

        preferences = getSharedPreferences("PrefGruppoFoto", MODE_PRIVATE);
        // A custom size of an earlier collo does not carry over to this one.
        ShapeModelFactory.getInstance().bottomLeftEdge = null;
        ShapeModelFactory.getInstance().bottomRightEdge = null;

        firstSizeButton = findViewById(R.id.btnMisura1);
        secondSizeButton = findViewById(R.id.btnMisura2);
        customSizeButton = findViewById(R.id.btnMisuraCustom);
        sizeMessageView = findViewById(R.id.tvMisuraCustom);
        weightInput = findViewById(R.id.etPeso);
        heightPicker = findViewById(R.id.npAltezza);
        epalPicker = findViewById(R.id.npEpal);

        // Heights from 5 to 300 cm in steps of 5; the value is the index into these labels.
        String[] heights = new String[60];
        // Label example: index 0 shows 5, index 11 shows 60, index 59 shows 300. So
        // heightPicker.getValue() gives the index, not centimetres.
        for (int i = 0; i < heights.length; i++) {
            heights[i] = String.valueOf((i + 1) * 5);
        }
        // The range must span exactly the labels array, 0 to 59. NumberPicker throws if the
        // displayed values are fewer than max minus min plus one.
        heightPicker.setMinValue(0);
        heightPicker.setMaxValue(heights.length - 1);
        heightPicker.setDisplayedValues(heights);
        // With no labels, the epal picker's value is the count itself, from 0 to 30.
        epalPicker.setMinValue(0);
        epalPicker.setMaxValue(30);
        epalPicker.setValue(1);

        // One handler class serves all four buttons, and the int tells them apart.
        firstSizeButton.setOnClickListener(new ColliEpalClickHandler(this, 0));
        secondSizeButton.setOnClickListener(new ColliEpalClickHandler(this, 1));
        customSizeButton.setOnClickListener(new ColliEpalClickHandler(this, 2));
        findViewById(R.id.btnConfermaColli).setOnClickListener(new ColliEpalClickHandler(this, 3));
        weightInput.addTextChangedListener(new InputWatcher(this));
    }

    // Marks the chosen size button (a preset or the custom one) as the only selected one.
    public final void selectSize(Button chosen) {
        // The comparisons are by reference. When chosen is one of the three buttons, exactly that
        // one ends up selected.
        firstSizeButton.setSelected(chosen == firstSizeButton);
        secondSizeButton.setSelected(chosen == secondSizeButton);
        customSizeButton.setSelected(chosen == customSizeButton);
        if (chosen != customSizeButton) {
            ShapeModelFactory.getInstance().bottomLeftEdge = null;
            ShapeModelFactory.getInstance().bottomRightEdge = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed custom size changes anything. A cancelled MisureCustomActivity leaves
        // the previous choice and the buttons' look as they were.
        if (requestCode == 40 && resultCode == RESULT_OK) {
            selectSize(customSizeButton);
            // selectSize changes only the selected state, so the preset buttons also get the white
            // rounded background back here.
            firstSizeButton.setBackground(getDrawable(R.drawable.btn_white_rounded_corner));
            secondSizeButton.setBackground(getDrawable(R.drawable.btn_white_rounded_corner));
            // bottomRightEdge is passed first and bottomLeftEdge second, so the resource's
            // placeholders take them in that order.
            sizeMessageView.setText(String.format(resources.getString(R.string.misura_personalizzata),
                    ShapeModelFactory.getInstance().bottomRightEdge, ShapeModelFactory.getInstance().bottomLeftEdge));
            sizeMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPermissionGranted() {
    }

    @Override
    public final void onPermissionDenied(int reason) {
    }

    @Override
    public final void onBarcodeEvent(BarcodeEvent event) {
    }
}
