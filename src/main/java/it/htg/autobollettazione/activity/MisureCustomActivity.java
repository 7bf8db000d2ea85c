/*
 * Shows two number pickers limited to 0–500 and preloads them from the shared ShapeModelFactory
 * instance. The first picker starts from its topLeftEdge string and the second from its
 * topRightEdge string. The confirm button gets a TargetClickListener built with code 2 and this
 * activity. ScanDocActivity.addMeasure resets its length and width inputs from the same two
 * fields.
 */
package it.htg.autobollettazione.activity;

import app.callbacks.TargetClickListener;
import app.callbacks.BaseActivity;

import app.solmero.ShapeModelFactory;

import app.barcode.BarcodeEvent;

import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;

import it.htg.autobollettazione.R;

public class MisureCustomActivity extends BaseActivity {

    public NumberPicker larghezzaNumberPickerCustom;
    public NumberPicker lunghezzaNumberPickerCustom;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misure_custom);

        //caricamento risorse
        getResources();

        lunghezzaNumberPickerCustom = (NumberPicker) findViewById(R.id.lunghezzaNumberPickerCustom);
        // Min and max are set before setValue, so the loaded value is placed within 0–500 and not
        // within the picker's default range.
        lunghezzaNumberPickerCustom.setMinValue(0);
        lunghezzaNumberPickerCustom.setMaxValue(500);
        // The shared field is cast to String and parsed as an int, so a non-numeric or decimal
        // text such as "12.5" throws here and the screen fails to open.
        lunghezzaNumberPickerCustom.setValue(Integer.parseInt((String) ShapeModelFactory.getInstance().topLeftEdge));

        larghezzaNumberPickerCustom = (NumberPicker) findViewById(R.id.larghezzaNumberPickerCustom);
        larghezzaNumberPickerCustom.setMinValue(0);
        larghezzaNumberPickerCustom.setMaxValue(500);
        larghezzaNumberPickerCustom.setValue(Integer.parseInt((String) ShapeModelFactory.getInstance().topRightEdge));

        Button confirmSizeButton = (Button) findViewById(R.id.conferma);
        // Creating the button listener is the only wiring here; the other overrides are empty, so
        // permission and barcode events do nothing on this screen.
        confirmSizeButton.setOnClickListener(new TargetClickListener(2, this));
    }

    @Override
    public final void onPermissionDenied(int reason) {

    }

    @Override
    public final void onPermissionGranted() {

    }

    @Override
    public final void onBarcodeEvent(BarcodeEvent event) {

    }


}
