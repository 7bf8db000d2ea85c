/*
 * Lists the measurements passed in the "ListMisureConfirm" extra in a RecyclerView through a
 * MeasureAdapter. The finish button gets an ActionClickListener built with code 2 and that same
 * list. Pressing back opens a non-stacking dialog whose modifica and indietro buttons run
 * SummaryBackListener with codes 0 and 1. ScanDocActivity compares the "ResultMisureCancelled"
 * extra against those same two string resources under request code 20.
 */
package it.htg.autobollettazione.activity;

import app.callbacks.ActionClickListener;
import app.callbacks.SummaryBackListener;
import app.callbacks.BaseActivity;

import app.adapter.MeasureAdapter;

import app.barcode.BarcodeEvent;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.htg.autobollettazione.R;

import java.util.ArrayList;

public class SummaryMisureActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public Resources resource;
    public Button summaryFinishButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riepilogo_misure);

        //caricamento risorse
        resource = this.getResources();

        // The extra is read as a Serializable and cast to an ArrayList; if it is missing, the list
        // is null.
        ArrayList listaMisure = (ArrayList) getIntent().getSerializableExtra("ListMisureConfirm");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMisure);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MeasureAdapter adapter = new MeasureAdapter(this, listaMisure, summaryFinishButton);
        recyclerView.setAdapter(adapter);

        summaryFinishButton = (Button) findViewById(R.id.riepilogo_misure_pulsante_ferma);
        // The finish listener receives the same list object as the adapter, so changes made
        // through either one are seen by both.
        summaryFinishButton.setOnClickListener(new ActionClickListener(this, listaMisure, 2));
    }

    @Override
    public final void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.attenzioneinformazioni);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(R.string.annullaMisure);
        builder.setPositiveButton(R.string.modifica, new SummaryBackListener(this, 0));
        builder.setNegativeButton(R.string.indietro, new SummaryBackListener(this, 1));
        // A new dialog is shown only when none is currently showing, so repeated back presses do
        // not stack dialogs.
        if (currentDialog == null || !currentDialog.isShowing()) {
            currentDialog = builder.show();
        }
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

    public static final int defaultCount;

    static {
        defaultCount = 0;
    }
}
