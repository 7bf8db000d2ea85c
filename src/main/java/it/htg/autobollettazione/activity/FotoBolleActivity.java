/*
 * Edits the photo lists of the group open in HomeActivity in place. photoPaths and photoNames are
 * the list objects held in ShapeModelFactory's bottomLeftCorner and bottomRightCorner, and
 * PhotoAdapter draws from them too. The two lists run in parallel: index i holds the path and the
 * file name of the same photo, so every add or removal must touch both. Camera shots come back
 * through onActivityResult with the path set beforehand in currentPhotoPath. Scans come back
 * through scannerLauncher and FotoBolleResultCallback, and deletions go through confirmDelete and
 * ConfirmClickListener.
 */
package it.htg.autobollettazione.activity;

import app.adapter.PhotoAdapter;

import app.barcode.BarcodeEvent;

import app.callbacks.BaseActivity;
import app.callbacks.ConfirmClickListener;
import app.callbacks.FotoBolleClickHandler;
import app.callbacks.FotoBolleResultCallback;

import app.solmero.ShapeModelFactory;

import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.htg.autobollettazione.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Foto delle bolle del gruppo aperto in Home: scatta altre foto (fotocamera, richiesta 10, o
 * scanner), le elenca, apre e cancella (con conferma). Le liste sono quelle del modello condiviso,
 * cioe' quelle di HomeActivity, che le salva col gruppo. Nessun risultato.
 */
public class FotoBolleActivity extends BaseActivity {

    /**
     * It is static and overwritten by each confirmDelete, so it holds the position of the last
     * photo offered for deletion.
     */
    public static int currentPosition;

    public Button photoButton, backButton;
    public String currentPhotoPath;
    public ArrayList<String> photoPaths, photoNames;
    public PhotoAdapter photoAdapter;
    public ActivityResultLauncher<IntentSenderRequest> scannerLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_bolle);

        // The casts expect the model to hold String lists. These are references to the model's own
        // lists, not copies.
        photoPaths = (ArrayList<String>) ShapeModelFactory.getInstance().bottomLeftCorner;
        photoNames = (ArrayList<String>) ShapeModelFactory.getInstance().bottomRightCorner;

        RecyclerView recyclerView = findViewById(R.id.recyclerFotoBolle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        photoAdapter = new PhotoAdapter(this, photoPaths, photoNames);
        recyclerView.setAdapter(photoAdapter);

        photoButton = findViewById(R.id.btnScattaFotoBolle);
        photoButton.setOnClickListener(new FotoBolleClickHandler(this, 0));
        backButton = findViewById(R.id.btnTornaHome);
        backButton.setOnClickListener(new FotoBolleClickHandler(this, 1));

        // registerForActivityResult must be called before the activity starts, so the launcher is
        // set up during creation even if no scan follows.
        scannerLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new FotoBolleResultCallback(this));
    }

    // Same naming as HomeActivity.createImageFile: "<alias> N.jpg" in the cache, N = photos + 1,
    // moved on while a file of that name is still there (after a deletion).
    public final File createImageFile(Context context) throws IOException {
        // Example: with 3 photos the first try is number 4, then 5, and so on while a file of that
        // name exists. Only a File object is returned, and nothing is created on disk here.
        int number = photoNames.size() + 1;
        File file;
        while ((file = new File(context.getCacheDir(), resources.getString(R.string.txt_alias_foto) + " " + number + ".jpg")).exists()) {
            number++;
        }
        return file;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // currentPhotoPath must have been set before the camera was launched. A cancelled shot, or
        // a result reaching a closing activity, adds nothing.
        if (requestCode == 10 && resultCode == RESULT_OK && !isFinishing() && !isDestroyed()) {
            photoPaths.add(currentPhotoPath);
            photoNames.add(new File(currentPhotoPath).getName());
            // The same list objects are stored back, so the model keeps pointing at the lists just
            // updated.
            ShapeModelFactory.getInstance().bottomLeftCorner = photoPaths;
            ShapeModelFactory.getInstance().bottomRightCorner = photoNames;
            AppUtils.writeLog(getApplicationContext(), " - FotoBolleActivity: metodo onActivityResult, aggiunta la foto " + currentPhotoPath);
            photoAdapter.notifyDataSetChanged();
        }
    }

    // Asks before deleting the photo at this position of the list.
    public final void confirmDelete(int position) {
        currentPosition = position;
        dismissCurrentDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // position must be valid for both lists. The message names the photo by its entry in
        // photoNames.
        builder.setMessage(String.format(resources.getString(R.string.foto_domanda_elimina), photoNames.get(position)));
        // The listener gets the path at this moment, with mode 1. The negative button has no
        // listener, so cancelling leaves both lists unchanged.
        builder.setPositiveButton(R.string.foto_elimina, new ConfirmClickListener(this, photoPaths.get(position), 1));
        builder.setNegativeButton(R.string.foto_annulla, null);
        currentDialog = builder.create();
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
