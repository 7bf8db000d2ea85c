/*
 * Shows the accessory catalog held in ShapeModelFactory's topLeftSize as a multiple-choice list.
 * Rows already in bottomRightSize are pre-checked, and saveSelection rewrites bottomRightSize on
 * every tap. The confirm button goes through TargetClickListener and the back dialog's buttons
 * through AccessoriBackListener, both given this activity. The permission and barcode hooks of
 * BaseActivity do nothing here.
 */
package it.htg.autobollettazione.activity;

import app.callbacks.TargetClickListener;
import app.callbacks.AccessoriBackListener;
import app.barcode.BarcodeEvent;

import app.callbacks.BaseActivity;
import app.callbacks.FieldExtractor;
import app.callbacks.FilterPredicate;

import app.model.Accessory;

import app.solmero.ShapeModelFactory;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.htg.autobollettazione.R;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Scelta degli accessori del gruppo dal catalogo della configurazione. La scelta va subito nel
 * modello condiviso (nessuna voce = null); CONFERMA restituisce RESULT_OK se qualcosa e' scelto,
 * il tasto indietro chiede se uscire senza salvare (richiesta 30 di Home e ScanDoc).
 */
public class AccessoriActivity extends BaseActivity {

    public ListView accessoriesList;
    public ArrayList<Accessory> catalog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessori);

        // A null catalog becomes an empty list, so the adapter and the loops see zero rows instead
        // of failing. The cast expects topLeftSize to hold Accessory items.
        catalog = ShapeModelFactory.getInstance().topLeftSize == null ? new ArrayList<>() : (ArrayList<Accessory>) ShapeModelFactory.getInstance().topLeftSize;
        accessoriesList = findViewById(R.id.listAccessori);
        accessoriesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // FieldExtractor(0) maps each accessory to its row label in catalog order, so list
        // position i stands for catalog.get(i) in every loop of this class.
        accessoriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                (ArrayList<String>) catalog.stream().map(new FieldExtractor(0)).collect(Collectors.toCollection(ArrayList::new))));

        // Accessories chosen before are shown checked (matched by value).
        ArrayList<Accessory> chosen = (ArrayList<Accessory>) ShapeModelFactory.getInstance().bottomRightSize;
        for (int i = 0; i < catalog.size(); i++) {
            // A null stored list leaves every row unchecked. Otherwise a row is checked when
            // FilterPredicate(1, item) accepts any stored accessory.
            accessoriesList.setItemChecked(i, chosen != null && chosen.stream().anyMatch(new FilterPredicate(1, catalog.get(i))));
        }
        // The list toggles the row's checked state before it calls this listener, so saveSelection
        // reads the state after the tap.
        accessoriesList.setOnItemClickListener((parent, view, position, id) -> saveSelection());

        findViewById(R.id.btnConfermaAccessori).setOnClickListener(new TargetClickListener(0, this));
    }

    // Stores the checked accessories in the shared model, or null when none is checked.
    public final void saveSelection() {
        ArrayList<Accessory> chosen = new ArrayList<>();
        for (int i = 0; i < catalog.size(); i++) {
            if (accessoriesList.isItemChecked(i)) {
                chosen.add(catalog.get(i));
            }
        }
        ShapeModelFactory.getInstance().bottomRightSize = chosen.isEmpty() ? null : chosen;
    }

    @Override
    public final void onBackPressed() {
        // Any open dialog is dismissed first, so currentDialog holds only this one.
        // super.onBackPressed is not called, so the back key alone does not finish the activity.
        dismissCurrentDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        builder.setMessage(R.string.accessori_domanda_uscita);
        builder.setPositiveButton(R.string.exit_without_save, new AccessoriBackListener(this, 0));
        builder.setNegativeButton(R.string.cancel, new AccessoriBackListener(this, 1));
        currentDialog = builder.create();
        // Showing a dialog on a finishing or destroyed activity can throw, so it is shown only
        // while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            currentDialog.show();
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
