/*
 * Runs the capture workflow for a group of photos. onCreate starts and binds the log and
 * foreground services, wires five buttons and a checkbox to listeners, and registers a result
 * launcher. onActivityResult handles results from the photo, measures and accessories screens by
 * updating the shared ShapeModelFactory singleton and the button states. sendDataToRivelio later
 * consumes that state: it saves measures and accessories under the group number kept in
 * SharedPreferences, moves the photos into the image directory and Gallery, resets the UI and the
 * model, then advances the group number. pendingPhotoPath must hold the shot's path before a
 * code-10 result arrives.
 */
package it.htg.autobollettazione.activity;

import app.callbacks.BaseActivity;
import app.callbacks.ConfirmCloseListener;
import app.callbacks.FieldExtractor;
import app.callbacks.HomeButtonClickListener;
import app.callbacks.HomeScanResultCallback;
import app.callbacks.InvioL64CheckListener;

import app.adapter.MeasureAdapter;

import app.solmero.SolmeRoManager;
import app.solmero.AppSettings;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;

import app.model.Measurements;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.service.ForegroundRivelioService;
import it.htg.autobollettazione.service.LogService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import helpers.LogServiceBinder;
import helpers.RivelioServiceBinder;

import org.json.JSONException;

import app.barcode.BarcodeEvent;

/**
 * The activity is the ServiceConnection for both the log service and the foreground service, so
 * onServiceConnected has to tell the two binders apart itself.
 */
public class HomeActivity extends BaseActivity implements ServiceConnection
{

    /* Definizione costanti */
    public static final int DEFAULT_INT = 0;

    /* Dichiarazioni oggetti UI */
    public Button captureButton, secondaryButton, measuresButton, accessoriesButton, nextButton;
    public TextView accessoriesText, measuresText;
    public RecyclerView recyclerView, classRecycler;
    public AlertDialog.Builder classDialogBuilder;
    public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;
    // Contatore dei gruppi di foto
    public int groupNumber = DEFAULT_INT;

    /**
     * Raw launcher registered in onCreate with the StartIntentSenderForResult contract, so its
     * results go to HomeScanResultCallback rather than to onActivityResult.
     */
    public ActivityResultLauncher activityLauncher;
    public CheckBox confirmCheckBox;

	/**
	 * photoNames and photoPaths are parallel lists: index i of each refers to the same photo.
	 * sendDataToRivelio moves files only when the two sizes match.
	 */
	public final ArrayList<String> photoNames = new ArrayList<>();
	public final ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * createImageFile sets cachePhotoPath, while onActivityResult reads pendingPhotoPath when a
     * code-10 result arrives.
     */
    public String cachePhotoPath, pendingPhotoPath;
    public Resources homeResources;
    public Intent logServiceIntent = null, foregroundServiceIntent = null;
    /**
     * These flags hold what bindService returned, and they guard both the repeated binding in
     * onCreate and the unbind in onDestroy.
     */
    public boolean logServiceBound = false, foregroundServiceBound = false;
    public ForegroundRivelioService foregroundService = null;
    public LogService logService = null;
    public AlertDialog classDialog = null;

    // Chiude l'activity senza chiedere conferma
    public static void exitActivity(HomeActivity activity)
    {
        // Lets listeners outside the class reach the private close path, skipping the confirmation
        // dialog that onBackPressed shows.
        activity.closeWithoutConfirm();
    }

    @Override
    public final void onPermissionGranted()
    {
        // Gestione cambiamento di stato concessione permessi
    }

    @Override
    public final void onPermissionDenied(int reason)
    {
        // Gestione cambiamento di stato concessione permessi
    }

    @Override
    public final void onBarcodeEvent(BarcodeEvent event)
    {
        // Gestione evento lettura barcode
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Se l'activity risulta distrutta o in fase di chiusura, il risultato non viene processato
        if ( !isFinishing() && !isDestroyed() )
        {
            // For codes 10 and 20 only RESULT_OK is handled, so a cancelled photo or measures
            // screen leaves every list and button unchanged.
            if (requestCode == 10 && resultCode == RESULT_OK) // 10 - scatta le foto
            {
	            try
                {
		            // Each accepted shot appends one path and one name at the same index. The name
		            // is the path's last segment, so ".../cache/<alias> 3.jpg" yields "<alias>
		            // 3.jpg".
		            photoPaths.add(pendingPhotoPath);
		            photoNames.add(String.valueOf(new File(pendingPhotoPath).getName()));

	                // Pushes the lists into the singleton, so the count that createImageFile reads
	                // from getPhotoNames() grows with every photo.
	                ShapeModelFactory.getInstance().setPhotoPaths(photoPaths);
	                ShapeModelFactory.getInstance().setPhotoNames(photoNames);

                    captureButton.setText(homeResources.getString(R.string.scatta_altre_foto));

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(homeResources.getString(R.string.inserisci_misure));

                    measuresButton.setVisibility(View.VISIBLE);
	                accessoriesButton.setVisibility(View.VISIBLE);
	                nextButton.setText(homeResources.getString(R.string.completa_gruppo));
                }
                catch ( Exception e )
                {
                    // Any failure is rethrown unchecked and crashes the activity; for example, a
                    // null pendingPhotoPath makes new File throw a NullPointerException.
                    throw new RuntimeException(e);
                }

	            return;
            }
            else if (requestCode == 30 && resultCode == RESULT_OK) // 30 - inserisci accessori
            {
                AppUtils.writeLog(getApplicationContext(), " - HomeActivity: metodo onActivityResult, confermati gli accessori");

                // Maps each accessory through FieldExtractor(0) and joins the results with the
                // list separator, so two accessories A and B become "A<sep>B" inside the
                // accessori_inseriti text.
                String accessoryDescriptions = (String) ((ArrayList) ShapeModelFactory.getInstance().getAccessories()).stream()
                        .map(new FieldExtractor(0))
                        .collect(Collectors.joining(homeResources.getString(R.string.txt_separatore_lista)));

		        accessoriesText.setVisibility(View.VISIBLE);
                accessoriesText.setText(String.format(getString(R.string.accessori_inseriti), accessoryDescriptions));
                accessoriesButton.setText(R.string.modifica_accessori);
            }
            else if (requestCode == 30 && resultCode == RESULT_CANCELED) // 30 - inserisci accessori
            {
                // On cancel the text is emptied, hidden and the button label restored, so a
                // cancelled edit shows no accessories.
                accessoriesText.setText("");
                accessoriesText.setVisibility(View.GONE);

                accessoriesButton.setText(R.string.inserisci_accessori);
            }
            else if (requestCode == 20 && resultCode == RESULT_OK) // 20 - conferma misure
            {
                AppUtils.writeLog(getApplicationContext(), " - HomeActivity: metodo onActivityResult, confermate le misure");
                // The singleton's list goes straight to the adapter together with measuresButton,
                // so the RecyclerView shows that same list instance.
                ArrayList<Measurements> measures = (ArrayList<Measurements>) ShapeModelFactory.getInstance().getMeasures();

                // Impostazioni standard per visualizzare la lista
                recyclerView.setLayoutManager(new LinearLayoutManager(this));

                // Inizializza l'adapter e lo applica al RecyclerView per mostrare tutte le misure
                MeasureAdapter adapter = new MeasureAdapter(this, measures, measuresButton);
                recyclerView.setAdapter(adapter);

                // Only an exact count of 20 disables further measures; sendDataToRivelio
                // re-enables the button for the next group.
                if ( measures.size() == 20 )
                {
                    measuresButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // These menu items are inherited fields, and they are only usable after
        // super.onCreateOptionsMenu has run.
        pinMenuItem.setVisible(true);
	    logMenuItem.setVisible(true);
	    // Send-photos is shown only when listImageFiles returns at least one file.
	    sendPhotosMenuItem.setVisible(AppUtils.listImageFiles(getApplicationContext()).length > 0);

        // Rende visibile la voce riepilogo foto/misure solo se trova foto nella Gallery
	    if ( AppUtils.findFilesContaining(
			    new File(AppUtils.getOrCreateDirectory(getApplicationContext(), "image") + "/Gallery"),
			    homeResources.getString(R.string.txt_alias_foto)).size() > 0 )
	    {
		    AppUtils.writeLog(getApplicationContext(), " - HomeActivity: pulsante riepilogo foto/misure visibile");
			photoSummaryMenuItem.setVisible(true);
		}

        sendDataMenuItem.setVisible(true);
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // "PrefGruppoFoto" and its key "mysharedNumeroGruppo" are also used by LoginActivity,
        // which removes the key when a new working day starts.
        preferences = getSharedPreferences("PrefGruppoFoto", MODE_PRIVATE);
	    preferencesEditor = preferences.edit();
	    homeResources = getResources();

	    logServiceIntent = new Intent(HomeActivity.this, LogService.class);
	    foregroundServiceIntent = new Intent(HomeActivity.this, ForegroundRivelioService.class);

	    // The log service is started and bound only when logging is enabled, while the foreground
	    // service is bound whenever it is not already bound.
	    if ( AppSettings.getInstance(getApplicationContext()).isLogEnabled() && !logServiceBound )
        {
            startService(logServiceIntent);
            logServiceBound = bindService(logServiceIntent, HomeActivity.this, BIND_AUTO_CREATE);
        }

        if ( !foregroundServiceBound )
        {
            startForegroundService(foregroundServiceIntent);
            foregroundServiceBound = bindService(foregroundServiceIntent, HomeActivity.this, BIND_AUTO_CREATE);
        }

		// Legame oggetti UI
        recyclerView = findViewById(R.id.recyclerView);
        captureButton = findViewById(R.id.btnCaptureImage);
        secondaryButton = findViewById(R.id.btnEnterMeasure);
        measuresButton = findViewById(R.id.btnNumberMeasure);
        accessoriesButton = findViewById(R.id.btnSelectAccessories);
	    accessoriesText = findViewById(R.id.tvAccessories);
	    measuresText = findViewById(R.id.tvMeasureNumber);
	    nextButton = findViewById(R.id.btnCompleteGroup);

		// Configurazione bottoni con evento onClick
        captureButton.setOnClickListener(new HomeButtonClickListener(this, 0));
        secondaryButton.setOnClickListener(new HomeButtonClickListener(this, 1));
        measuresButton.setOnClickListener(new HomeButtonClickListener(this, 2));
        accessoriesButton.setOnClickListener(new HomeButtonClickListener(this, 3));
        nextButton.setOnClickListener(new HomeButtonClickListener(this, 4));

	    confirmCheckBox = findViewById(R.id.cbConfirmL64Setup);
	    // The checkbox starts unchecked on every creation, and sendDataToRivelio stores its state
	    // as the string "true" or "false".
	    confirmCheckBox.setChecked(false);
	    confirmCheckBox.setOnCheckedChangeListener(new InvioL64CheckListener(this, 0));

        // Registrazione del launcher per i risultati delle activity
	    ActivityResultContracts.StartIntentSenderForResult contract = new ActivityResultContracts.StartIntentSenderForResult();
	    // AndroidX requires registerForActivityResult to be called before the activity reaches
	    // STARTED, which is why it sits in onCreate.
	    activityLauncher = registerForActivityResult(contract, new HomeScanResultCallback(this));
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
	    if ( service == null ) return; // Nessun binder: il servizio non e' collegato

	    // Both services share this connection, so the binder's toString text picks the cast. A
	    // binder matching neither string is ignored and both service fields stay as they were.
	    if (service.toString().contains(homeResources.getString(R.string.txt_log_service))) {

            LogServiceBinder binder = (LogServiceBinder) service;
            logService = binder.service;
        } else if (service.toString().contains(homeResources.getString(R.string.txt_rivelio_service))) {

            RivelioServiceBinder binder = (RivelioServiceBinder) service;
            foregroundService = binder.service;
        }
    }

    @Override
    public final void onResume()
    {
	    // The empty synchronized block only acquires and releases the log service's lock, so
	    // onResume waits here while another thread holds it.
	    if ( logServiceBound && (logService != null) ) // Sincronizza con il servizio di log
	    {
		    synchronized (logService.lock)
		    {
		    }
	    }

        if ( foregroundServiceBound && (foregroundService != null) ) // Contrassegna il servizio di agente come attivo/riabilitato
        {
            synchronized ( foregroundService.lock )
            {
	            // The flag is written while holding the service's own lock, which the service
	            // object supplies.
	            foregroundService.enabled = true;
            }
        }

        // super.onResume runs last, after both services have been synced.
        super.onResume();
    }

    @Override
    public final void onDestroy()
    {
	    AppUtils.writeLog(getApplicationContext(), " - HomeActivity: metodo onDestroy, esegue unbindService del servizio in foreground");

        // Scollega i servizi: entrambi sono collegati con questa stessa connessione, un solo unbind li rilascia
        if ( foregroundServiceBound || logServiceBound )
        {
            unbindService(HomeActivity.this);
            foregroundServiceBound = false;
            logServiceBound = false;
        }

        // stopForeground(true) also removes the notification. The call needs the service reference
        // set in onServiceConnected, so it is skipped if binding never completed.
        if ( foregroundServiceIntent != null && foregroundService != null )
        {
            // Ferma l'icona di notifica permanente
            foregroundService.stopForeground(true);
        }

        super.onDestroy();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void onBackPressed() // Gestisce la logica per la pressione del pulsante indietro
    {
        showExitDialog();
    }

    public final void showExitDialog() // Metodo che mostra la finestra di dialogo che chiede se chiudere l'app o meno.
    {
	    // Any dialog already shown is dismissed first, so currentDialog always refers to the
	    // latest one.
	    dismissCurrentDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.app_name);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false); // L'utente non può chiudere la finestra premendo al di fuori.
        // Yes closes through ConfirmCloseListener; the null listener on No just dismisses the
        // dialog.
        builder.setPositiveButton(R.string.txt_si, new ConfirmCloseListener(this, 0));
        builder.setNegativeButton(R.string.txt_no, null);
        builder.setMessage(R.string.txt_uscire);

		currentDialog = builder.create();

	    if ( !isFinishing() && !isDestroyed() ) // Controllo di stato per rendere sicura l'activity prima di mostrare il dialog
	    {
		    currentDialog.show();
	    }
    }

    /**
     * Only the path is built here: new File does not create anything on disk, and the camera side
     * is expected to write the file.
     */
    public final File createImageFile(Context appContext) throws java.io.IOException // Genera un nome univoco per la foto scattata in una cartella temporanea nella cache
    {
	    // The number is getPhotoNames().size() + 1. Example: with two entries the file is
	    // "<alias> 3.jpg" in the cache directory, where <alias> is the txt_alias_foto string.
	    cachePhotoPath = appContext.getCacheDir() + File.separator + homeResources.getString(R.string.txt_alias_foto) + " " + (ShapeModelFactory.getInstance().getPhotoNames().size() + 1) + ".jpg";
        return new File(cachePhotoPath);
    }

    public final void sendDataToRivelio() throws JSONException // Prepara l'invio delle foto e delle misure a rivelio
    {
	    AppUtils.writeLog(getApplicationContext(), " - HomeActivity: entra nel metodo inviaDatiRivelio");

        // Salva il gruppo nel database usando MeasureManager
        ArrayList<Measurements> measures = (ArrayList<Measurements>) ShapeModelFactory.getInstance().getMeasures();

        // A null measures list is skipped, which happens when no measures were confirmed for the
        // group since the last reset.
        if ( measures != null )
        {
            for ( int measureCount = 0; measureCount < measures.size(); measureCount++ )
            {
                // Every measure is saved under the stored group number, which defaults to 1: the
                // first group of a day is saved as "1".
                MeasureManager.getInstance(getApplicationContext()).saveMeasure(
                        String.valueOf(preferences.getInt("mysharedNumeroGruppo", 1)),
                        measures.get(measureCount).toString(),
                        measures.get(measureCount).quantity,
                        measures.get(measureCount).length,
                        measures.get(measureCount).width,
                        measures.get(measureCount).height,
                        measures.get(measureCount).weight,
                        measures.get(measureCount).pallet);
            }
        }

        // Accessories can be null here because the previous send resets them with
        // setAccessories(null).
        Collection accessories = (ArrayList) ShapeModelFactory.getInstance().getAccessories();
        String accessoryCodes, displayedName;

        if ( accessories != null )
        {
            // Codes come from FieldExtractor(1) and displayed names from FieldExtractor(0), both
            // joined with the same data separator, so position k in each string refers to the same
            // accessory.
            accessoryCodes = (String) accessories.stream().map(new FieldExtractor(1))
                    .collect(Collectors.joining(homeResources.getString(R.string.txt_separatore_dati)));
            displayedName = (String) accessories.stream().map(new FieldExtractor(0))
                    .collect(Collectors.joining(homeResources.getString(R.string.txt_separatore_dati)));
        }
        else
        {
            accessoryCodes = "";
	        displayedName = "";
        }

        // Salva altri dati usando SolmeRoManager
        SolmeRoManager.getInstance(getApplicationContext()).saveSolmeRo(
                String.valueOf(preferences.getInt("mysharedNumeroGruppo", 1)),
                ShapeModelFactory.getInstance().getSelectedClass() != null ? (String) ShapeModelFactory.getInstance().getSelectedClass() : homeResources.getString(R.string.txt_nc1),
                accessoryCodes,
                displayedName,
	            String.valueOf(confirmCheckBox.isChecked()));

        // Sposta le foto del gruppo nella cartella image e le copia nella Gallery
        Objects.toString(photoPaths);

        if ( photoPaths != null && photoNames != null )
        {
            // Defaults to 1 when the key is absent, for example right after LoginActivity removed
            // it at the start of a new day.
            groupNumber = preferences.getInt("mysharedNumeroGruppo", DEFAULT_INT + 1);
            int photoTotal = photoPaths.size();

            // When the sizes differ no file is moved or copied, yet both lists are still cleared
            // below.
            if ( photoTotal == photoNames.size() )
            {
                int photoCounter = DEFAULT_INT;

                while ( photoCounter < photoTotal )
                {
                    String curPath = photoPaths.get(photoCounter); // Percorso del file
                    String curName = photoNames.get(photoCounter); // Nome del file

                    File updPath = new File(curPath);
                    // The target name gets the group number as a prefix, so in group 2 the photo
                    // "<alias> 1.jpg" becomes "2_<alias> 1.jpg" in the image directory.
                    File movePath = new File(AppUtils.getOrCreateDirectory(this, "image"), groupNumber + "_" + curName);

                    // The result of renameTo only decides whether to log; the Gallery copy of
                    // movePath runs whether or not the move succeeded.
                    if ( updPath.renameTo(movePath) ) // Sposta il file nella cartella image
                    {
                        AppUtils.writeLog(getApplicationContext(), " - HomeActivity: metodo moveFiles foto spostata da " + updPath + " a " + movePath);
                    }

                    // Copia il file nella Gallery usando i metodi di AppUtils
                    AppUtils.copyFilesToDirectory(AppUtils.getOrCreateDirectory(getApplicationContext(), "image") + "/Gallery", new File[]{movePath}, getApplicationContext());
                    ++photoCounter;
                }
            }
        }

        photoPaths.clear();
        photoNames.clear();

	    photoSummaryMenuItem.setVisible(true);

	    // Upload runs only when the network is available; otherwise nothing is sent from here and
	    // the saved records stay as they are.
	    if ( NetworkManager.getInstance(getApplicationContext()).isNetworkAvailable() )
	    {
		    NetworkManager.getInstance(getApplicationContext()).sendGroupsToRivelio("");
		    NetworkManager.getInstance(getApplicationContext()).startTask();
	    }

	    captureButton.setText(homeResources.getString(R.string.scatta_foto_partenza));

	    secondaryButton.setVisibility(View.GONE);
	    secondaryButton.setText(homeResources.getString(R.string.inserisci_misure));

	    accessoriesButton.setVisibility(View.GONE);
	    accessoriesButton.setText(R.string.inserisci_accessori);

	    accessoriesText.setText("");
	    accessoriesText.setVisibility(View.GONE);

        measuresText.setText("");
		measuresText.setVisibility(View.GONE);
	    measuresButton.setVisibility(View.GONE);
	    measuresButton.setEnabled(true); // Il nuovo gruppo riparte da zero misure (anche dopo 20)
	    nextButton.setText(R.string.btn_chiudi_app); // Torna a CHIUDI fino alla prima foto del nuovo gruppo

	    // Svuota la lista delle misure
		if ( (ShapeModelFactory.getInstance().getMeasures()) != null )
		{
			((ArrayList<?>) ShapeModelFactory.getInstance().getMeasures()).clear();
		}

	    // Azzera il contenuto appena utilizzato...
	    ShapeModelFactory.getInstance().setAccessories(null);
	    // Resets the selected class, which makes the next send fall back to the txt_nc1 string.
	    ShapeModelFactory.getInstance().setSelectedClass(null);
	    ShapeModelFactory.getInstance().setMeasures(null);
	    // Measures are nulled after the list above was emptied, so the next confirmation supplies
	    // a fresh list.
	    ShapeModelFactory.getInstance().setSendLogs(true);

        // Passa al gruppo successivo
        ++groupNumber;
	    // The group number advances by one, so 1 becomes 2, and the next send reads the new value.
	    // apply writes to disk asynchronously.
	    preferencesEditor.putInt("mysharedNumeroGruppo", groupNumber).apply();

        preferencesEditor.apply();

	    preferences.getInt("mysharedNumeroGruppo", 1);
    }

    private void closeWithoutConfirm()
    {
        // Calls the base onBackPressed directly, skipping the override that would show the exit
        // dialog again.
        super.onBackPressed();
    }
}
