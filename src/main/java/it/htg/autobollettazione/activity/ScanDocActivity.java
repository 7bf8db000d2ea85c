/*
 * Builds one shipment group from photos, measurements, a class chosen in a spinner and
 * accessories, saves it, moves the photos out of the cache and sends the groups when the network
 * is up. Child screens report back through onActivityResult: code 10 adds the photo at
 * currentPhotoPath, code 20 confirms or edits the measurements, and code 30 sets the accessories.
 * State moves between screens through fields of the ShapeModelFactory singleton: topRightCorner
 * holds the measurement list, bottomRightSize the accessories, and bottomLeftCorner and
 * bottomRightCorner the photo path and name lists. The group number is kept in SharedPreferences
 * and goes up by one after each send. The activity is itself the ServiceConnection for both
 * services it binds.
 */
package it.htg.autobollettazione.activity;

import app.callbacks.InvioL64CheckListener;
import app.callbacks.ScanResultHandler;
import app.callbacks.QuantityParser;
import app.callbacks.MeasureDialogListener;
import app.callbacks.SelectionListener;
import app.callbacks.ScanButtonListener;
import app.callbacks.BaseActivity;
import app.callbacks.FieldExtractor;

import app.adapter.PhotoAdapter;

import app.solmero.SolmeRoManager;
import app.solmero.ShapeModelFactory;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.AppSettings;

import app.barcode.BarcodeEvent;

import helpers.LogServiceBinder;
import helpers.RivelioServiceBinder;

import app.model.Measurements;

import org.json.JSONException;

import app.text.TextFormatter;

import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.service.ForegroundRivelioService;
import it.htg.autobollettazione.service.LogService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public class ScanDocActivity extends BaseActivity implements ServiceConnection {

    /**
     * sendDataToRivelio closes measuresDialog if it is still showing before saving; confirmDialog
     * is not used in this class.
     */
    public AlertDialog measuresDialog = null, confirmDialog = null;
    /**
     * Holds the Measurements entered so far, in order; addMeasure publishes this same list object
     * as topRightCorner and disables the add button once it reaches 20 entries.
     */
    public ArrayList misureInserite = new ArrayList();
    public TextView riepilogoMisure;
    public TextView riepilogoFoto;
    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public EditText quantityInput, lengthInput, widthInput, heightInput, weightInput;
    public NumberPicker quantityPicker;
    public Spinner classSpinner;
    public TextView quantitaTotalePezzi;
    public CheckBox sendL64Box, accessoriesBox;
    public Button addPhoto, addMeasureButton, viewMeasuresButton, takePhotoButton, InviaDati, secondSizeButton, firstSizeButton, closeButton;
    public Resources resource;

    public static final int defaultCount;
    /**
     * Running sum of the quantities of all entered measurements; it is reset to 0 when the
     * measurements are discarded or after a send.
     */
    public int totQta = 0;
    /**
     * creaImmagine sets photoFileName, and the code-10 result stores it with ".jpg" appended as
     * the photo's final name; currentPhotoPath is read by that same handler as the cache file to
     * move.
     */
    public String savedFileName, photoFileName, currentPhotoPath, savedFilePath;
    /**
     * Copy of the stored group number, loaded in creaImmagine; sendDataToRivelio pre-increments it
     * and writes it back, so a stored 3 becomes 4 after one send.
     */
    public int contatoreGruppi = 0;
    public SharedPreferences mySharedPreferences;
    public SharedPreferences.Editor myEditor;
    public AlertDialog.Builder dialogBuilder;
    public ActivityResultLauncher activityResultLauncher;
    public String selectedClassCode, selectedClassValue, selectedClassName;
    public String savedImageUri;
    /**
     * photoNameList and photoPathList are parallel: entry i of each describes the same photo, and
     * moveFiles moves files only when both sizes match.
     */
    public final ArrayList photoNameList = new ArrayList<>();
    public final ArrayList photoPathList = new ArrayList<>();

    public LogService logService = null;
    public ForegroundRivelioService rivelioService = null;
    public Intent logServiceIntent = null;
    public Intent rivelioServiceIntent = null;
    /**
     * Each flag holds the result of bindService, so a failed bind leaves it false; onCreate uses
     * it to avoid binding twice and onDestroy uses it to decide whether to unbind.
     */
    public boolean bindLogService = false;
    public boolean bindRivelioService = false;

    static {
        defaultCount = 0;
    }

    // Lets the exit dialog listener run the default back navigation
    public static void callSuperOnBackPressed(ScanDocActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_photo);

        // The private preferences file holds the key "mysharedNumeroGruppo", which is read with a
        // default of 1 wherever the group number is needed.
        mySharedPreferences = getSharedPreferences("PrefGruppoFoto", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();

        //caricamento risorse
        resource = getResources();

        logServiceIntent = new Intent(this, LogService.class);
        rivelioServiceIntent = new Intent(this, ForegroundRivelioService.class);

        // The log service is started and bound only when automatic sending is on, and it is bound
        // no more than once per activity instance.
        if (AppSettings.getInstance(getApplicationContext()).autoSend && !bindLogService) {
            startService(logServiceIntent);
            bindLogService = bindService(logServiceIntent, this, Context.BIND_AUTO_CREATE);
        }

        if (!bindRivelioService) {
            // The Rivelio service is always started as a foreground service and bound; Android
            // requires such a service to call startForeground shortly after it is started.
            startForegroundService(rivelioServiceIntent);
            bindRivelioService = bindService(rivelioServiceIntent, this, Context.BIND_AUTO_CREATE);
        }

        classSpinner = findViewById(R.id.spinnerCode2);
        classSpinner.setFocusable(true);
        classSpinner.setFocusableInTouchMode(true);
        // Spinner items come straight from the shared model list; sendDataToRivelio reads the
        // selected item, so an empty list there sends an empty class.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, (ArrayList) ShapeModelFactory.getInstance().topRightSize);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(arrayAdapter);
        // SelectionListener is built with code 0 and this activity; sendDataToRivelio reads the
        // spinner's selected item directly.
        classSpinner.setOnItemSelectedListener(new SelectionListener(0, this));

        riepilogoFoto = (TextView) findViewById(R.id.riepilogo_foto);
        accessoriesBox = (CheckBox) findViewById(R.id.gFoto);
        accessoriesBox.setText(resource.getString(R.string.gestisciFoto).toUpperCase());
        accessoriesBox.setOnClickListener(new ScanButtonListener(this, 0));
        sendL64Box = (CheckBox) findViewById(R.id.flagInvioL64);
        // The L64 box starts unchecked and hidden, but sendDataToRivelio still saves its state as
        // "true" or "false", so while hidden it sends "false" unless its listener changes it.
        sendL64Box.setChecked(false);
        sendL64Box.setVisibility(View.GONE);
        sendL64Box.setOnCheckedChangeListener(new InvioL64CheckListener(this, 1));

        takePhotoButton = (Button) findViewById(R.id.Ripristina);
        takePhotoButton.setOnClickListener(new ScanButtonListener(this, 1));

        riepilogoMisure = (TextView) findViewById(R.id.riepilogo_misure);
        addPhoto = (Button) findViewById(R.id.aggiungi_foto);
        addPhoto.setOnClickListener(new ScanButtonListener(this, 2));

        InviaDati = (Button) findViewById(R.id.inviadati);
        InviaDati.setOnClickListener(new ScanButtonListener(this, 3));

        // Adding another photo and sending stay disabled until the first photo comes back under
        // request code 10; moveFiles disables them again.
        addPhoto.setEnabled(false);
        InviaDati.setEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhotoAdapter(this, photoPathList, photoNameList);
        recyclerView.setAdapter(adapter);

        ActivityResultContracts.StartIntentSenderForResult contract = new ActivityResultContracts.StartIntentSenderForResult();
        // The launcher is registered in onCreate because AndroidX requires
        // registerForActivityResult to be called before the activity is started.
        activityResultLauncher = registerForActivityResult(contract, new ScanResultHandler(this));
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

    @Override
    public final void onResume() {
        // For the log service, only its lock is taken and nothing is done inside the block.
        if (bindLogService && logService != null) {
            synchronized (logService.lock) {
            }
        }

        if (bindRivelioService && rivelioService != null) {
            synchronized (rivelioService.lock) {
                // The Rivelio service's enabled flag is set while holding that service's lock,
                // before the activity resumes.
                rivelioService.enabled = true;
            }
        }

        super.onResume();
    }

    @Override
    public final void onDestroy() {
        AppUtils.writeLog(getApplicationContext(), " - ScanDocActivity: metodo onDestroy, esegue unbindService del servizio in foreground");
        // Both services were bound with this same connection, so one unbind releases both.
        if (bindRivelioService || bindLogService) {
            // The service references are kept after unbinding, which lets the next block still
            // reach rivelioService.
            unbindService(this);
            bindRivelioService = false;
            bindLogService = false;
        }

        // Only the foreground notification is removed; the service is not stopped here.
        if (rivelioServiceIntent != null && rivelioService != null) {
            rivelioService.stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Any open dialog is closed first, so the exit confirmation is the only dialog showing.
        dismissCurrentDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.attenzioneinformazioni);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false); // alwert non si chiude finché non premi un pulsante
        // Confirming runs MeasureDialogListener with code 1, and cancelling only closes the
        // dialog; since the dialog is not cancelable, one of the two buttons must be pressed.
        builder.setPositiveButton(R.string.conferma, new MeasureDialogListener(this, 1));
        builder.setNegativeButton(R.string.annulla, null);
        builder.setMessage(R.string.msgEsci);
        currentDialog = builder.create();
        // The dialog is not shown while the activity is finishing or destroyed, because showing a
        // window on a dead activity fails.
        if (!isFinishing() && !isDestroyed()) {
            currentDialog.show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        pinMenuItem.setVisible(true);
        logMenuItem.setVisible(true);
        // The send-photos item appears only when listImageFiles returns at least one file.
        sendPhotosMenuItem.setVisible(AppUtils.listImageFiles(getApplicationContext()).length > 0);
        File file = new File(AppUtils.getOrCreateDirectory(getApplicationContext(), "image") + "/Gallery");
        String keyword = resource.getString(R.string.fileconcatenati);
        // The photo/measure summary item becomes visible once the Gallery folder holds a file
        // whose name contains the fileconcatenati string; this method never hides it again.
        if (AppUtils.findFilesContaining(file, keyword).size() > 0) {
            AppUtils.writeLog(getApplicationContext(), " - ScanDocActivity: pulsante riepilogo foto/misure visibile");
            photoSummaryMenuItem.setVisible(true);
        }
        settingsMenuItem.setVisible(true);
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (!isFinishing() && !isDestroyed()) {

            // A returned photo adds its cache path and its name to the two lists at the same
            // index, and the same list objects are then published to ShapeModelFactory.
            if (requestCode == 10 && resultCode == RESULT_OK) {
                try {
                    photoPathList.add(currentPhotoPath);

                    photoNameList.add(photoFileName + ".jpg");
                    adapter.notifyDataSetChanged();
                    addPhoto.setEnabled(true);
                    InviaDati.setEnabled(true);
                    ShapeModelFactory.getInstance().bottomLeftCorner = photoPathList;
                    ShapeModelFactory.getInstance().bottomRightCorner = photoNameList;
                } catch (Exception cause) {
                    // Any failure here is rethrown unchecked, so it stops the activity and is not
                    // ignored.
                    throw new RuntimeException(cause);
                }

            } else if (requestCode == 20 && resultCode == RESULT_OK) {
                try {
                    // A confirmed measurement summary triggers the whole save-and-send flow; a
                    // JSONException is only logged.
                    sendDataToRivelio();
                } catch (JSONException e) {
                    AppUtils.writeLog(getApplicationContext(), " - ScanDocActivity: PREMUTO IL PULSANTE " + InviaDati.getText() + ", errore chiamata a Rivelio " + e.getMessage());
                }

            } else if (requestCode == 20 && resultCode == RESULT_CANCELED) {
                // A cancel with no intent or no "ResultMisureCancelled" extra keeps the measurements.
                String risultato = intent != null ? intent.getStringExtra("ResultMisureCancelled") : null;
                if (risultato == null) risultato = "";

                // The "indietro" answer discards all measurements: the shared list, the total,
                // both summaries and the local list, and it enables adding again.
                if (risultato.equalsIgnoreCase(resource.getString(R.string.indietro))) {
                    ShapeModelFactory.getInstance().topRightCorner = null;
                    totQta = 0;
                    riepilogoMisure.setText("");
                    riepilogoMisure.setVisibility(View.GONE);
                    quantitaTotalePezzi.setText("");
                    quantitaTotalePezzi.setVisibility(View.GONE);
                    misureInserite.clear();
                    misureInserite.size();
                    addMeasureButton.setEnabled(true);
                }

                if (risultato.equalsIgnoreCase(resource.getString(R.string.modifica))) {
                    // The "modifica" answer rebuilds the local list from topRightCorner; if that
                    // field is null, copying it throws a NullPointerException.
                    ArrayList listaMisure = (ArrayList) ShapeModelFactory.getInstance().topRightCorner;
                    misureInserite = new ArrayList(listaMisure);
                    // Each measurement is mapped to an int by QuantityParser(0) and the results
                    // are summed, so quantities 2 and 3 give a total of 5.
                    totQta = misureInserite.stream().mapToInt(new QuantityParser(0)).sum();
                    quantitaTotalePezzi.setVisibility(View.VISIBLE);
                    quantitaTotalePezzi.setText(String.format(resource.getString(R.string.quantItaTotale), String.valueOf(totQta)));
                    String riepilogoFinaleDatiInseriti = "";
                    for (int i = 0; i < listaMisure.size(); i++) {
                        // The first character of each measurement's text form is dropped before
                        // the lines are joined for the summary.
                        riepilogoFinaleDatiInseriti += ((Measurements) listaMisure.get(i)).toString().substring(1) + "\n";
                    }
                    riepilogoMisure.setVisibility(View.VISIBLE);
                    riepilogoMisure.setText(TextFormatter.format(riepilogoFinaleDatiInseriti));
                    addMeasureButton.setEnabled(misureInserite.size() == 20 ? false : true);
                }
            } else if (requestCode == 30 && resultCode == RESULT_CANCELED) {
                // Cancelling the accessories screen unchecks the box and clears both its summary
                // and the shared accessory list.
                accessoriesBox.setChecked(false);
                riepilogoFoto.setVisibility(View.GONE);
                riepilogoFoto.setText("");
                ShapeModelFactory.getInstance().bottomRightSize = null;
            } else if (requestCode == 30 && resultCode == RESULT_OK) {
                accessoriesBox.setChecked(true);
                // The shared accessory list is mapped through FieldExtractor(0), and the results
                // are joined with the separatoreRiepilogo string to form the summary text.
                String list = (String) ((ArrayList) ShapeModelFactory.getInstance().bottomRightSize).stream().map(new FieldExtractor(0)).collect(Collectors.joining(resource.getString(R.string.separatoreRiepilogo)));
                riepilogoFoto.setVisibility(View.VISIBLE);
                riepilogoFoto.setText(String.format(getString(R.string.fogliFormat), list));
            }
        }

    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (iBinder == null) return; // Nessun binder: il servizio non e' collegato
        // Which service connected is told by whether the binder's toString contains the dot_log or
        // dot_rivelio string; a binder matching neither is ignored.
        if (iBinder.toString().contains(resource.getString(R.string.dot_log))) {
            LogServiceBinder binder = (LogServiceBinder) iBinder;
            logService = binder.service;
        } else if (iBinder.toString().contains(resource.getString(R.string.dot_rivelio))) {
            RivelioServiceBinder binder = (RivelioServiceBinder) iBinder;
            rivelioService = binder.service;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

    }

    public final File creaImmagine(Context context) throws IOException {
        // The name is built from the photo_file_name_prefix_format resource, using "<group>_<draft
        // string>" and a yyyyMMddHHmmss timestamp; for group 3 the first part is "3_" followed by
        // the draft text.
        contatoreGruppi = mySharedPreferences.getInt("mysharedNumeroGruppo", 1);
        photoFileName = String.format(resource.getString(R.string.photo_file_name_prefix_format), contatoreGruppi + "_" + resource.getString(R.string.draft), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        File storageDir = context.getCacheDir();
        // createTempFile adds its own characters between the prefix and ".jpg", so the cache file
        // name differs from photoFileName + ".jpg", which is the name used when the photo is
        // moved.
        return File.createTempFile(photoFileName, ".jpg", storageDir);
    }

    /**
     * Moves each cached photo into the image folder under its stored name, then copies it into
     * image/Gallery, and finally resets the whole form for the next group.
     */
    private void moveFiles() {

        Objects.toString(photoPathList);
        if (photoPathList != null && photoNameList != null) {
            int pathCount = photoPathList.size();
            int nameCount = photoNameList.size();
            if (pathCount == nameCount) {
                for (int i = 0; i < pathCount; ++i) {
                    String photoPath = (String) photoPathList.get(i);
                    String photoName = (String) photoNameList.get(i);
                    File photoFile = new File(photoPath);
                    File dest = new File(AppUtils.getOrCreateDirectory(this, "image"), photoName);
                    // If renameTo fails, only the log line is skipped; the copy into Gallery is
                    // still attempted from dest.
                    if (photoFile.renameTo(dest)) {
                        AppUtils.writeLog(getApplicationContext(), " - ScanDocActivity: metodo moveFiles foto spostata da - \n - " + photoFile + " a " + dest);
                    }
                    String destinationPath = AppUtils.getOrCreateDirectory(getApplicationContext(), "image") + "/Gallery";
                    AppUtils.copyFilesToDirectory(destinationPath, new File[]{dest}, this.getApplicationContext());
                }
            }
        }

        // This reset runs even when the list sizes differ and nothing was moved, so those photo
        // entries are dropped from the lists.
        photoPathList.clear();
        photoNameList.clear();
        adapter.notifyDataSetChanged();
        addPhoto.setEnabled(false);
        InviaDati.setEnabled(false);
        takePhotoButton.setEnabled(true);
        photoSummaryMenuItem.setVisible(true);
        // The shared measurement, accessory and bottomLeftSize fields are cleared together with
        // the views below, so the next group starts empty.
        ShapeModelFactory.getInstance().topLeftCorner = Boolean.valueOf(true);
        riepilogoMisure.setText("");
        riepilogoMisure.setVisibility(View.GONE);
        totQta = 0;
        misureInserite.clear();
        ShapeModelFactory.getInstance().topRightCorner = null;
        riepilogoFoto.setText("");
        riepilogoFoto.setVisibility(View.GONE);
        ShapeModelFactory.getInstance().bottomRightSize = null;
        ShapeModelFactory.getInstance().bottomLeftSize = null;
        classSpinner.setSelection(0);
        sendL64Box.setChecked(false);
        accessoriesBox.setChecked(false);
    }

    /**
     * Computes the volume, adds the measurement (weight with its comma turned into a dot),
     * publishes the list, and resets the input fields to their defaults.
     */
    public final void addMeasure(String quantita, String lunghezza, String larghezza, String altezza, String peso, String volume) {

        volume = calculateVolume(quantita, lunghezza, larghezza, altezza, volume);
        Measurements misura = new Measurements(quantita, lunghezza, larghezza, altezza, peso.replace(",", "."), volume);
        misureInserite.add(misura);
        String message = " - ScanDocActivity: metodo addMisure, misure aggiunte: qta = " + quantita + ", lunghezza = " + lunghezza + "cm, larghezza = " + larghezza + "cm, altezza = " + altezza + "cm, peso = " + peso + "kg, volume = " + volume + "m\u00b3";
        AppUtils.writeLog(getApplicationContext(), message);
        ShapeModelFactory.getInstance().topRightCorner = misureInserite;
        viewMeasuresButton.setEnabled(true);
        quantitaTotalePezzi.setVisibility(View.VISIBLE);

        // The quantity is parsed as an int only after the measurement has been added and
        // published, so a decimal quantity throws here with the entry already in the list.
        totQta += Integer.parseInt(quantita);
        quantitaTotalePezzi.setText(String.format(resource.getString(R.string.quantItaTotale), String.valueOf(totQta)));
        quantityInput.setText(resource.getString(R.string.zero));
        // Length and width go back to the defaults held in topLeftEdge and topRightEdge, which
        // MisureCustomActivity's pickers are loaded from.
        lengthInput.setText((String) ShapeModelFactory.getInstance().topLeftEdge);
        widthInput.setText((String) ShapeModelFactory.getInstance().topRightEdge);
        heightInput.setText("");
        weightInput.setText("");
        quantityPicker.setValue(1);
        // Adding is disabled once 20 measurements are present.
        addMeasureButton.setEnabled(misureInserite.size() == 20 ? false : true);
    }

    /**
     * Computes length × width × height × quantity / 1,000,000, with the sizes in cm, and formats
     * the result with three decimals; 100 × 80 × 50 × 2 gives 0.800. Without all three sizes it
     * reformats the entered volume, or returns "0" when none was entered.
     */
    public final String calculateVolume(String quantita, String lunghezza, String larghezza, String altezza, String volumeInserito) {
        String volume;
        if (!lunghezza.isEmpty() && !larghezza.isEmpty() && !altezza.isEmpty()) {
            double valoreLunghezza = Double.parseDouble(lunghezza);
            double valoreLarghezza = Double.parseDouble(larghezza);
            // Only the height and the entered volume have a comma changed into a dot before
            // parsing; a comma in length, width or quantity throws a NumberFormatException.
            double valoreAltezza = Double.parseDouble(altezza.replace(",", "."));
            double valoreQuantita = Double.parseDouble(quantita);
            double volumeDouble = valoreLunghezza * valoreLarghezza * valoreAltezza * valoreQuantita / 1000000;
            // Formatting uses the default locale, so a comma decimal such as "0,800" can come out;
            // the replace on return turns it into "0.800".
            volume = String.format(Locale.getDefault(), "%.3f", volumeDouble);
        } else {
            volume = !volumeInserito.isEmpty()
                    ? String.format(Locale.getDefault(), "%.3f", Double.parseDouble(volumeInserito.replace(",", ".")))
                    : "0";
        }

        AppUtils.writeLog(getApplicationContext(), " - ScanDocActivity: pannello misure, volume calcolato: " + volume.replace(",", "."));
        return volume.replace(",", ".");
    }

    public final void sendDataToRivelio() throws JSONException {

        AppUtils.writeLog(getApplicationContext(), " - ScanDocActivity: metodo inviaDatiRivelio");
        if (measuresDialog != null && measuresDialog.isShowing()) {
            measuresDialog.dismiss();
        }

        ArrayList measuresList = (ArrayList) ShapeModelFactory.getInstance().topRightCorner;
        if (measuresList != null) {

            // Each measurement is saved under the current stored group number, with its text form
            // and its separate fields.
            for (int i = 0; i < measuresList.size(); i++) {
                MeasureManager.getInstance(getApplicationContext()) //MISURA
                        .saveMeasure(String.valueOf(mySharedPreferences.getInt("mysharedNumeroGruppo", 1)), measuresList.get(i).toString(), ((Measurements) measuresList.get(i)).quantity, ((Measurements) measuresList.get(i)).length, ((Measurements) measuresList.get(i)).width, ((Measurements) measuresList.get(i)).height, ((Measurements) measuresList.get(i)).weight, ((Measurements) measuresList.get(i)).pallet);
            }
        }

        String accessoryNames;
        String accessoryDescriptions;

        // A null accessory list gives empty strings. Otherwise the names come from
        // FieldExtractor(1) and the descriptions from FieldExtractor(0), each joined with the
        // separatorePipe string.
        Collection accessories = (ArrayList) ShapeModelFactory.getInstance().bottomRightSize;
        if (accessories != null) {
            accessoryNames = (String) accessories.stream().map(new FieldExtractor(1)).collect(Collectors.joining(resource.getString(R.string.separatorePipe)));
            accessoryDescriptions = (String) accessories.stream().map(new FieldExtractor(0)).collect(Collectors.joining(resource.getString(R.string.separatorePipe)));
        } else {
            accessoryDescriptions = "";
            accessoryNames = "";
        }

        // With no selected class an empty string is saved instead of the text "null".
        SolmeRoManager.getInstance(getApplicationContext()).saveSolmeRo(String.valueOf(mySharedPreferences.getInt("mysharedNumeroGruppo", 1)), String.valueOf(classSpinner.getSelectedItem() == null ? "" : classSpinner.getSelectedItem()), accessoryNames, accessoryDescriptions, String.valueOf(sendL64Box.isChecked()));
        // moveFiles clears the shared measurements and accessories, so it has to run after both
        // saves above.
        moveFiles();

        // When no network is available, the group is still saved and its photos moved, but no send
        // is started.
        if (NetworkManager.getInstance(getApplicationContext()).isNetworkAvailable()) {
            NetworkManager.getInstance(getApplicationContext()).sendGroupsToRivelio("");
            if (AppSettings.getInstance(getApplicationContext()).autoSend) {
                NetworkManager.getInstance(getApplicationContext()).startTask();
            }
        }

        // The pre-incremented counter is stored as the next group number and read by creaImmagine
        // for the next photo.
        myEditor.putInt("mysharedNumeroGruppo", ++contatoreGruppi).apply();
        myEditor.apply();
        mySharedPreferences.getInt("mysharedNumeroGruppo", 1);
    }

    /**
     * Runs the default back navigation, skipping the exit dialog in onBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
