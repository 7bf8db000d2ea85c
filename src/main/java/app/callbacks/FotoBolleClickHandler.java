/*
 * Handles the two buttons of the delivery-note photo screen. Action 0 captures photos with the
 * document scanner when the AppSettings flag is on, otherwise with the system camera writing into
 * a file the activity creates. Any other action closes the screen. The scanner path builds options
 * and a client, and FotoBolleResultCallback launches the scan intent once the task succeeds. The
 * camera path stores the file's path on the activity before starting the camera.
 */
package app.callbacks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import androidx.core.app.ActivityCompat;
import app.solmero.AppSettings;
import androidx.core.content.ContextCompat;
import app.scanclient.DocumentScannerClient;
import app.docscan.ScannerOptions;
import app.docscan.ScannerOptionsBuilder;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.FotoBolleActivity;

import java.io.File;
import java.io.IOException;

/**
 * Callback dei click di {@link FotoBolleActivity}:
 * <ul>
 * <li>action == 0 avvia lo scanner di documenti se abilitato nelle
 * impostazioni, altrimenti la fotocamera di sistema (chiedendo il
 * permesso se non ancora concesso);
 * <li>action == default torna alla Home.
 * </ul>
 */
public final class FotoBolleClickHandler implements View.OnClickListener {

    private final int action;
    private final FotoBolleActivity activity;

    public FotoBolleClickHandler(FotoBolleActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                if (AppSettings.getInstance(activity.getApplicationContext()).scannerEnabled) {
                    AppUtils.writeLog(
                            activity.getApplicationContext(),
                            " - FotoBolleActivity: metodo onClick premuto il Pulsante " + activity.photoButton.getText() + " per eseguire le foto con lo SCANNER"
                    );
                    // Builds the scanner options: scanner mode, result formats, and gallery import
                    // turned off so only pages captured now are returned.
                    ScannerOptionsBuilder builder = new ScannerOptionsBuilder();
                    builder.applyScannerMode();
                    builder.applyResultFormats();
                    builder.galleryImportAllowed = false;

                    ScannerOptions options = new ScannerOptions(builder);

                    Task task = new DocumentScannerClient(options).getStartScanIntent(activity);

                    var callbacks = new FotoBolleResultCallback(activity);

                    // The callback runs on the main thread and launches the scanner through the
                    // activity's scannerLauncher, which also receives the scanned pages.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callbacks);
                } else {
                    AppUtils.writeLog(
                            activity.getApplicationContext(),
                            " - FotoBolleActivity: metodo onClick premuto il Pulsante " + activity.photoButton.getText() + " per eseguire le foto con lo FOTOCAMERA NORMALE"
                    );
                    // Without the camera permission the camera is not opened on this tap; the
                    // permission is requested with code 101 instead.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // If no app can handle the capture intent, nothing happens.
                        if (takePictureIntent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null) {
                            File photoFile = null;
                            try {
                                // A failure to create the file is logged and leaves photoFile
                                // null, so the camera is not launched.
                                photoFile = activity.createImageFile(activity.getApplicationContext());
                            } catch (IOException e) {
                                AppUtils.writeLog(activity.getApplicationContext(), " - FotoBolleActivity: metodo onClick creazione file foto eccezione: " + e.getMessage());
                            }
                            if (photoFile != null) {
                                // The path is kept on the activity so the image can be found when
                                // the camera returns under request code 10.
                                activity.currentPhotoPath = photoFile.getAbsolutePath();
                                // The file is shared as a FileProvider content URI under the app's
                                // authority, so the camera app can write into the app's file.
                                Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(), activity.resources.getString(R.string.file_provider_authority), photoFile);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                activity.startActivityForResult(takePictureIntent, 10);
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[] { android.Manifest.permission.CAMERA }, 101);
                    }
                }
                break;
            default:
                // Returns to Home by finishing the screen without setting a result.
                AppUtils.writeLog(activity.getApplicationContext(), " - FotoBolleActivity: PREMUTO IL PULSANTE " + activity.backButton.getText() + " ed ritorna alla Home");
                activity.finish();
        }
    }
}
