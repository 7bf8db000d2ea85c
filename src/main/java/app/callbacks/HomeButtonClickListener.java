/*
 * Handles the home screen's buttons, with the mode fixed when each listener is created. Mode 1
 * builds the class-choice dialog and wires its buttons to ClassDialogClickListener. Modes 2 and 3
 * open the parcel and accessory screens for a result. Mode 0 takes the first photo through the
 * document scanner or the camera app, and any other mode either asks to close the app or sends the
 * collected data. State is shared through the activity's fields; for example,
 * ClassDialogClickListener dismisses the classDialog stored here.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityCompat;
import app.adapter.ClassAdapter;
import androidx.core.content.ContextCompat;
import app.docscan.ScannerOptions;
import app.docscan.ScannerOptionsBuilder;
import org.json.JSONException;
import app.scanclient.DocumentScannerClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import app.util.AppUtils;
import app.solmero.AppSettings;
import app.solmero.ShapeModelFactory;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.ColliEpalActivity;
import it.htg.autobollettazione.activity.FotoBolleActivity;
import it.htg.autobollettazione.activity.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class HomeButtonClickListener implements View.OnClickListener{

    public final int mode;

    public final HomeActivity activity;

    public HomeButtonClickListener(HomeActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch (mode) {

            /*
             * MENU SCELTA CLASSE
             */
            case 1: {
                AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante AGGIUNGI CLASSE per inserire la classe");
                // A new builder, view and adapter are made on every press, so the list reflects
                // the current class list and selection in ShapeModelFactory each time.
                activity.classDialogBuilder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_scelta_classe, null);
                // Not cancelable, so back or an outside tap cannot dismiss it; only its buttons
                // can.
                activity.classDialogBuilder.setTitle(R.string.title_scelta_classe).setIcon(android.R.drawable.ic_input_add).setCancelable(false).setView(dialogView);
                activity.classRecycler = (RecyclerView) dialogView.findViewById(R.id.dialog_lst_recycler);
                activity.classRecycler.setLayoutManager(new LinearLayoutManager(activity));
                // The adapter receives both the class list and the currently chosen class, so an
                // earlier choice is passed back in when the dialog is reopened.
                ClassAdapter adapter = new ClassAdapter(activity.getApplicationContext(), (ArrayList) ShapeModelFactory.getInstance().topRightSize, (String) ShapeModelFactory.getInstance().bottomLeftSize);
                activity.classRecycler.setAdapter(adapter);
                ((Button) dialogView.findViewById(R.id.dialog_close)).setOnClickListener(new ClassDialogClickListener(activity, 0));
                ((Button) dialogView.findViewById(R.id.dialog_confirm)).setOnClickListener(new ClassDialogClickListener(activity, 1));
                // Stored on the activity because ClassDialogClickListener reaches the dialog
                // through this field to dismiss it.
                activity.classDialog = activity.classDialogBuilder.create();
                //aggiungo lo star del dialog solo se l'actitvity è ancora in vita
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.classDialog.show();
                }
                break;
            }
            /*
             * SCANSIONE MISURE COLLI/EPAL
             */
            case 2: {
                AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante AGGIUNGI COLLI/EPAL per inserire le misure");
                // The distinct request codes, 20 here and 30 below, identify which screen a result
                // came from.
                activity.startActivityForResult(new Intent(activity.getApplicationContext(), ColliEpalActivity.class), 20);
                break;
            }
            /*
             * SCANSIONE ACCESSORI
             */
            case 3: {
                AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante AGGIUNGI ACCESSORI per inserire gli accessori");
                activity.startActivityForResult(new Intent(activity.getApplicationContext(), AccessoriActivity.class), 30);
                break;
            }
            /*
             * PREMUTO CAMERA
             */
            case 0: {
                // The capture button's label decides the action. While it shows the initial-photo
                // text, a first photo is taken; otherwise the multi-photo screen opens.
                if (activity.captureButton.getText().equals(activity.resources.getString(R.string.scatta_foto_iniziale))) {
                    if(AppSettings.getInstance(activity.getApplicationContext()).scannerEnabled){
                        AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante " + activity.captureButton.getText().toString() + " per eseguire le foto con lo SCANNER");
                        // Scanner options are built with both result formats and the scanner mode
                        // applied, and with gallery import turned off. The returned start intent
                        // is handled by HomeScanResultCallback on the main thread.
                        ScannerOptionsBuilder builder = new ScannerOptionsBuilder();
                        builder.applyResultFormats();
                        builder.applyScannerMode();
                        builder.galleryImportAllowed = false;
                        ScannerOptions options = new ScannerOptions(builder);
                        Task task = new DocumentScannerClient(options).getStartScanIntent(activity);
                        HomeScanResultCallback callback = new HomeScanResultCallback(activity);
                        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
                    }else{
                        AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante " + activity.captureButton.getText().toString() + " per eseguire le foto con lo FOTOCAMERA NORMALE");

                        //verifica il permesso a runtime della Fotocamera
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED){
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // If no app can handle the capture intent, nothing happens.
                            if (captureIntent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    // An IOException is caught and leaves photoFile null, so the
                                    // capture is skipped without notice.
                                    photoFile = activity.createImageFile(activity.getApplicationContext());
                                } catch (IOException exception) {
                                    exception.getMessage();
                                }
                                if (photoFile != null) {
                                    //acquisisco il path del file
                                    activity.pendingPhotoPath = photoFile.getAbsolutePath();
                                    // The FileProvider content URI, built with the authority from
                                    // resources, lets the camera app write the full image into
                                    // this file.
                                    Uri photoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.resources.getString(R.string.file_provider_authority_home), photoFile);
                                    //raw-data dell'immagine da acquisire
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    // Request code 10 must match the photo branch of the result
                                    // handling, which reads pendingPhotoPath set above.
                                    activity.startActivityForResult(captureIntent, 10);
                                }
                            }
                        } else {
                            // Without camera permission, only the request is made, with code 101;
                            // no capture starts on this press.
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 101);
                        }
                    }
                } else {
                    AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante RILEVA SPEDIZIONE per eseguire altre foto");
                    activity.startActivity(new Intent(activity.getApplicationContext(), FotoBolleActivity.class));
                }
                break;
            }
            /*
             * PREMUTO CHIUDI APPLICAZIONE
             */
            default: {
                // The next button's label picks between asking to close the app and sending the
                // collected data.
                if (activity.nextButton.getText().equals(activity.resources.getString(R.string.btn_chiudi_app))) {
                    AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo onClick premuto il Pulsante CHIUDI per chiudere l'app");
                    activity.showExitDialog();

                } else {
                    try {
                        activity.sendDataToRivelio();
                    } catch (JSONException exception) {
                        // A JSONException from sendDataToRivelio is rethrown unchecked, so it
                        // escapes the click handler.
                        throw new RuntimeException(exception);
                    }
                }
                break;
            }
        }
    }
}
