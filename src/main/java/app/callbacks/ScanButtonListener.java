/*
 * Dispatches ScanDocActivity's main buttons by mode. Mode 0 reacts to the accessories checkbox.
 * Mode 1 takes photos through the document scanner or the system camera. Mode 2 builds and shows
 * the measures dialog. Any other mode sends the collected data with sendDataToRivelio. Results
 * come back to the activity by request codes 30 (accessories) and 10 (camera), or through
 * ScanResultHandler for the scanner. Mode 2 assigns the activity's field and button references
 * that MeasureButtonListener and DecimalInputWatcher later read, so it must run before those
 * listeners fire.
 */
package app.callbacks;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.solmero.AppSettings;
import app.solmero.ShapeModelFactory;
import org.json.JSONException;
import app.model.Measurements;
import app.util.AppUtils;
import app.docscan.ScannerOptions;
import app.docscan.ScannerOptionsBuilder;
import app.scanclient.DocumentScannerClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.ScanDocActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class ScanButtonListener implements View.OnClickListener {

    private final ScanDocActivity activity;
    private final int mode;

    public ScanButtonListener(ScanDocActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:

                // A checked box opens AccessoriActivity under request code 30. An unchecked box
                // hides and empties riepilogoFoto and resets the singleton's bottomRightSize to
                // null.
                if (activity.accessoriesBox.isChecked()) {

                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: check accessori = " + activity.accessoriesBox.isChecked() + ". Esegue l'activity insertAccessori per inserire gli accessori");

                    activity.startActivityForResult(new Intent(activity.getApplicationContext(), AccessoriActivity.class), 30);

                } else {
                    activity.riepilogoFoto.setVisibility(View.GONE);
                    activity.riepilogoFoto.setText("");
                    ShapeModelFactory.getInstance().bottomRightSize = null;
                }
                break;
            case 1:

                // The scannerEnabled setting chooses between the document scanner path and the
                // plain camera intent.
                if (AppSettings.getInstance(activity.getApplicationContext()).scannerEnabled) {
                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: metodo onClick premuto il Pulsante " + activity.takePhotoButton.getText() + " per eseguire le foto con lo SCANNER");

                    ScannerOptionsBuilder builder = new ScannerOptionsBuilder();
                    builder.applyScannerMode();
                    builder.applyResultFormats();
                    // The scanner options are set before building the client; addOnSuccessListener registers
                    // ScanResultHandler to receive the scan result.
                    builder.galleryImportAllowed = false;

                    Task task = new DocumentScannerClient(new ScannerOptions(builder)).getStartScanIntent(activity);

                    ScanResultHandler handler = new ScanResultHandler(activity);

                    // The handler is registered on the main-thread executor, so ScanResultHandler
                    // can update the activity's views directly when the scan succeeds.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, handler);

                } else {

                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: metodo onClick premuto il Pulsante " + activity.takePhotoButton.getText() + " per eseguire le foto con lo FOTOCAMERA NORMALE");

                    // Without the CAMERA permission this click only asks for it with request code
                    // 101 and takes no photo.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        // CAMERA
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // If no app can handle ACTION_IMAGE_CAPTURE, the click does nothing
                        // further.
                        if (cameraIntent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null) {

                            File photoFile;
                            try {
                                // A failure to create the file is logged and leaves photoFile
                                // null, so the camera is not launched.
                                photoFile = activity.creaImmagine(activity.getApplicationContext());
                            } catch (IOException e) {
                                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: metodo onClick creazione file foto eccezione: " + e.getMessage());
                                photoFile = null;
                            }

                            // se photoFile c'è
                            if (photoFile != null) {
                                // The path is kept on the activity because, with EXTRA_OUTPUT, the
                                // camera writes the image to photoUri rather than returning it in
                                // the result.
                                activity.currentPhotoPath = photoFile.getAbsolutePath();

                                // FileProvider needs the authority in R.string.fileprovider to
                                // match a provider declared in the manifest, otherwise
                                // getUriForFile throws IllegalArgumentException.
                                Uri photoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.resources.getString(R.string.fileprovider), photoFile);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                                activity.startActivityForResult(cameraIntent, 10);
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 101);
                    }

                }

                break;
            case 2:

                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: PREMUTO IL PULSANTE "+activity.addPhoto.getText()+" per inserire le misure");

                // disattiviamo il tasto SCATTA FOTO
                activity.takePhotoButton.setEnabled(false);

                // Each press builds a new dialog from a freshly inflated layout and overwrites the
                // activity's references to its fields and buttons. Listeners therefore always act
                // on the dialog most recently opened.
                activity.dialogBuilder = new AlertDialog.Builder(activity);
                final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_layout, null);

                activity.dialogBuilder.setTitle(R.string.inserimento_misure).setIcon(android.R.drawable.ic_input_add).setCancelable(false).setView(dialogView);

                activity.quantitaTotalePezzi = dialogView.findViewById(R.id.totalQuantityText);

                if (ShapeModelFactory.getInstance().topRightCorner != null) {

                    // devo fare apparire la somma delle quantità
                    activity.quantitaTotalePezzi.setVisibility(View.VISIBLE);

                    // 1) Ottieni lo stream dalla lista
                    List<Measurements> list = (List<Measurements>) ShapeModelFactory.getInstance().topRightCorner;

                    // The total pieces is the sum of each stored measure's quantity, as extracted
                    // by QuantityParser(1); for example, quantities 2 and 3 give 5.
                    int sommaQuantità = list.stream()                   // Stream<Measurements>
                            .mapToInt(new QuantityParser(1)) // da ogni oggetto estrai int
                            .sum();                    // somma tutti gli int

                    // totQta becomes the sum of the stored quantities and is shown through the
                    // R.string.misure_totale format.
                    activity.totQta = sommaQuantità;

                    // qui calcolo il totale del numero di pezzi
                    activity.quantitaTotalePezzi.setText(String.format(activity.resources.getString(R.string.misure_totale), String.valueOf(activity.totQta)));

                }

                activity.quantityInput = dialogView.findViewById(R.id.quantity_input);
                activity.quantityInput.setText(activity.resources.getString(R.string.none));

                activity.lengthInput = dialogView.findViewById(R.id.length_input);
                // Length and width are prefilled from the singleton's topLeftEdge and
                // topRightEdge. The casts require these to hold a String or null.
                activity.lengthInput.setText((String) ShapeModelFactory.getInstance().topLeftEdge);

                activity.widthInput = dialogView.findViewById(R.id.width_input);
                activity.widthInput.setText((String) ShapeModelFactory.getInstance().topRightEdge);

                activity.quantityPicker = dialogView.findViewById(R.id.quantity_picker);
                // The quantity picker allows 1 to 400 pieces and starts at 1.
                activity.quantityPicker.setMinValue(1);
                activity.quantityPicker.setMaxValue(400);
                activity.quantityPicker.setValue(1);

                activity.heightInput = dialogView.findViewById(R.id.height_input);
                // Each new height and weight field gets its own DecimalInputWatcher, mode 0 for
                // height and mode 1 for weight.
                activity.heightInput.addTextChangedListener(new DecimalInputWatcher(activity, 0));

                activity.weightInput = dialogView.findViewById(R.id.weight_input);
                activity.weightInput.addTextChangedListener(new DecimalInputWatcher(activity, 1));

                activity.addMeasureButton = dialogView.findViewById(R.id.add_measure_button);

                activity.viewMeasuresButton = dialogView.findViewById(R.id.view_summary_button);

                // The summary button is usable only once a first measure exists, that is, when
                // topRightCorner is non-null.
                activity.viewMeasuresButton.setEnabled(ShapeModelFactory.getInstance().topRightCorner != null);

                activity.closeButton = dialogView.findViewById(R.id.spare_button);

                activity.measuresDialog = activity.dialogBuilder.create();

                // Showing a dialog over a finishing or destroyed activity fails with a window
                // token error, so show is skipped in that case.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.measuresDialog.show();
                }

                // imposta i valori in base al caso
                activity.firstSizeButton = dialogView.findViewById(R.id.button_choice1);
                activity.firstSizeButton.setOnClickListener(new MeasureButtonListener(activity, 0));

                // imposta i valori in base al caso
                activity.secondSizeButton = dialogView.findViewById(R.id.button_choice2);
                activity.secondSizeButton.setOnClickListener(new MeasureButtonListener(activity, 1));

                // permette di aggiungere misure solo se non se ne hanno già 20
                if (activity.misureInserite.size() != 20) {
                    activity.addMeasureButton.setEnabled(true);
                } else {
                    activity.addMeasureButton.setEnabled(false);
                }

                // Modes 2, 3 and 4 map to add, summary and close in MeasureButtonListener. Mode 4
                // reaches its default branch. Adding is allowed only while fewer than 20 measures
                // are stored.
                activity.addMeasureButton.setOnClickListener(new MeasureButtonListener(activity, 2));

                activity.viewMeasuresButton.setOnClickListener(new MeasureButtonListener(activity, 3));

                activity.closeButton.setOnClickListener(new MeasureButtonListener(activity, 4));

                break;
            default:

                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: PREMUTO IL PULSANTE "+activity.InviaDati.getText()+" ed esegue la chiamata a Rivelio");

                // premuto il tasto INVIA DATI A RIVELIO
                try {
                    // A JSONException while sending is only logged. The screen state is left as it
                    // was.
                    activity.sendDataToRivelio();
                } catch (JSONException e) {
                    AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: PREMUTO IL PULSANTE "+activity.InviaDati.getText()+", errore chiamata a Rivelio: " + e.getMessage());
                }
                break;
        }
    }
}
