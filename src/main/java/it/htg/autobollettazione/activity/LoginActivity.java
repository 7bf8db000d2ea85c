package it.htg.autobollettazione.activity;

import retry.RetryCallback;

import app.callbacks.ActionClickListener;
import app.callbacks.TargetClickListener;
import app.callbacks.AckClickListener;
import app.callbacks.BackgroundRunnable;
import app.callbacks.BaseActivity;
import app.callbacks.ClickAction;
import app.callbacks.InputWatcher;
import app.callbacks.LoginBackListener;
import app.callbacks.LoginChecksCallback;
import app.callbacks.LoginResponseListener;
import app.callbacks.OperatorCodeEditorListener;
import app.callbacks.StringTable;
import app.callbacks.TaskDispatcher;

import app.solmero.SolmeRoManager;
import app.solmero.AppSettings;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.solmero.WorkDateStore;

import app.request.ShwlRequest;

import response.InitResponse;
import response.ScanDocResponse;

import listener.InitRequestListener;

import app.util.AppUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.service.ForegroundRivelioService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.barcode.BarcodeEvent;

/**
 * Entry screen. It checks connectivity and sends the init request; on success it sends the spe
 * request for the operator code typed in the PIN field.
 */
public class LoginActivity extends BaseActivity { // Classe activity di accesso alle funzionalità dell'app

    /* Definizione costanti */
	public static final int DEFAULT_VALUE = 0;

    /* Dichiarazioni oggetti UI */
    public EditText pinEditText;
    public Resources loginResources;
    public ProgressDialog progressDialog;

    public int retryCount = 0;

    /**
     * Entry to the photo workflow. It parses the given XML and resets the day's data when the
     * stored date is not today. It then clears the cache and opens ScanDocActivity.
     */
    public static void doScanDoc(LoginActivity activity, String responseXml)
    {
		activity.dismissCurrentDialog(); // Chiude la finestra di dialogo informativa
        ScanDocResponse scanDocResponseObj = new ScanDocResponse();

        // A null or empty string skips parsing. Parse errors are swallowed, so the rest of the
        // method runs in every case.
        if ( responseXml != null && !responseXml.isEmpty() )
        {
            try
            {
                InputStream myInput = new ByteArrayInputStream(responseXml.getBytes());

                XmlPullParser myParser = Xml.newPullParser();
                myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                myParser.setInput(myInput, null);
                myParser.nextTag();

                scanDocResponseObj.parse(myParser);
            }
            catch ( XmlPullParserException e )
            {
                e.getMessage();
            }
            catch ( IOException e )
            {
                e.getMessage();
            }
        }

		WorkDateStore dateStore = WorkDateStore.getInstance(activity.getApplicationContext());

		// Only the stored date is compared with today. The first run on a new day wipes the
		// Gallery folder, both data tables and the group counter.
		if ( !dateStore.getStoredDate().equals(AppUtils.getTodayDate()) ) // Reset contatori foto e misure in caso di nuovo giorno di lavoro
        {
			AppUtils.writeLog(activity.getApplicationContext(), " - LoginActivity: metodo doScanDoc, cancellazione cartella gallery, data di ieri dalla tabella data, record tabella misure e rimozione SharedPreferences per prefisso gruppo foto");

			String finalPath = AppUtils.getOrCreateDirectory(activity.getApplicationContext(), "image") + "/Gallery";
			File folder = new File(finalPath);

			if ( folder.exists() )
			{
				AppUtils.deleteRecursively(folder);
			}

			WorkDateStore.getInstance(activity.getApplicationContext()).saveDate(AppUtils.getTodayDate());

			// Svuota la tabella misure
			MeasureManager.getInstance(activity.getApplicationContext()).clearAllMeasures();

			// Svuota la tabella solmero
			SolmeRoManager.getInstance(activity.getApplicationContext()).clearAllSolmeRo();

			// Rimuove i riferimenti salvati sul numero di gruppi
			SharedPreferences sharedFotoGroup = activity.getSharedPreferences("PrefGruppoFoto", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedFotoGroup.edit();
			// This is the same file and key that HomeActivity reads, so group numbering starts
			// again at 1.
			editor.remove("mysharedNumeroGruppo");
			editor.apply();
		}

		WorkDateStore.getInstance(activity.getApplicationContext()).updateDate(AppUtils.getTodayDate());

	    // Removes leftover files from the cache directory, where HomeActivity builds its temporary
	    // photo files.
	    AppUtils.clearCacheFiles(activity.getApplicationContext()); // Elimina i file nella cartella cache

	    AppUtils.writeLog(activity.getApplicationContext(), " - LoginActivity: metodo doScanDoc, entra  in ScanDocActivity per fare le foto");

        activity.startActivity(new Intent(activity.getApplicationContext(), ScanDocActivity.class)); // Apre lo workflow per la cattura delle foto di un gruppo
    }

    // Chiude l'activity senza chiedere conferma
    public static void exitActivity(LoginActivity activity)
    {
        activity.closeWithoutConfirm();
    }

    @Override
    public final void onPermissionDenied(int reason)
    {
    }

    @Override
    public final void onPermissionGranted()
    {
    }

    @Override
    public final void onBarcodeEvent(BarcodeEvent event) // Gestisce il listener del lettore
    {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise, so the barcode handling always runs on the main thread.
        LoginActivity.this.runOnUiThread(new TaskDispatcher(LoginActivity.this, 0, event));
    }

	@Override
	public final void onResume() // Metodo richiamato quando l'activity torna in primo piano
	{
		AppUtils.writeLog(getApplicationContext(), " - ************************************ LoginActivity: metode onResume *************************************");
		AppSettings settings = AppSettings.getInstance(getApplicationContext());

		if ( settings.getConfig().isEmpty() ) // Carica la configurazione se non ancora caricata
		{
			settings.load();
		}

		pinEditText.requestFocus(); // Porta il focus sul campo pin

		// Shows the network dialog on every resume, closing whatever dialog was open.
		updateConnectionStatus(false); // Metodo che controlla lo stato della connessione

		// The menu items may still be null here if the options menu has not been created yet.
		if ( sendPhotosMenuItem != null ) // Attiva/disattiva bottone invio foto con il contatore delle foto aggiornato
		{
			sendPhotosMenuItem.setVisible(AppUtils.listImageFiles(getApplicationContext()).length > 0);
		}

		if ( settingsMenuItem != null ) // Nasconde la voce impostazioni
		{
			settingsMenuItem.setVisible(false);
		}
		super.onResume();
	}

	@Override
    public final void onBackPressed() // Configura il pulsante back per chiudere l'app
    {
		dismissCurrentDialog(); // Chiude la finestra di dialogo informativa

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.app_name);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false); // L'utente non può chiudere la finestra premendo al di fuori.
        builder.setPositiveButton(R.string.txt_si, new LoginBackListener(this, 1));
        builder.setNegativeButton(R.string.txt_no, null);
        builder.setMessage(R.string.txt_uscire);

		currentDialog = builder.create();

	    if ( !isFinishing() && !isDestroyed() ) // Controllo di stato per rendere sicura l'activity prima di mostrare il dialog
	    {
		    currentDialog.show();
	    }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) // Attiva l'activity di accesso alle funzionalità dell'app
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

	    loginResources = getResources();

	    TextView tvVersion = findViewById(R.id.tvVersion); // Legame con il campo di testo per la visualizzazione dati del server, configurazione e versioning
        TextView tvDeviceId = findViewById(R.id.tvDeviceId); // Legame con il campo di testo per la visualizzazione dell'identificativo del device
        // Ottieni l'istanza di SharedPreferences
		SharedPreferences prefs = getSharedPreferences("PrefPin", MODE_PRIVATE);
        prefs.edit();
		prefs.getInt("mysharedcfgnumber", DEFAULT_VALUE);

        tvDeviceId.setText(AppUtils.getDeviceId(this));
        tvDeviceId.setBackgroundColor(Color.parseColor("#009675"));
        tvVersion.setText(String.format(getString(R.string.version_read_server_fw), AppUtils.getAppVersion(this), AppUtils.getTodayDate(), AppSettings.getInstance(this).getConfig(), AppSettings.getInstance(getApplicationContext()).getVersion()));

        tvDeviceId.setOnClickListener(new ActionClickListener(LoginActivity.this, tvDeviceId, 0));
		// Legame con il pulsante Bluetooth
		Button buttonBluetooth = findViewById(R.id.buttonBluetooth);
        buttonBluetooth.setOnClickListener(new TargetClickListener(1, this));

        // ---------------------------------------------- Inserimento password per login utente ----------------------------------------------
        Button buttonLoginPass = findViewById(R.id.buttonLogin); // Legame con pulsante per l'inserimento della password
		buttonLoginPass.setOnClickListener(new ClickAction(this, buttonLoginPass, 1));

        pinEditText = findViewById(R.id.editTextPin); // Legame con il campo di testo per l'inserimento della password
        // With all text selected, typing replaces whatever is already in the PIN field.
        pinEditText.selectAll();

		buttonLoginPass.setEnabled(true);
        InputWatcher textWatcher = new InputWatcher(this, buttonLoginPass);
        pinEditText.addTextChangedListener(textWatcher);

        pinEditText.setOnEditorActionListener(new OperatorCodeEditorListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) // Definisce la logica per il corretto popolamento del menu
    {
        super.onCreateOptionsMenu(menu); // Chiamata al metodo base per gestire il menu

        pinMenuItem.setVisible(true);
        settingsMenuItem.setVisible(false); // Nasconde la voce impostazioni anche alla prima apertura del menu
	    if ( AppSettings.getInstance(getApplicationContext()).isLogEnabled() )
	    {
		    logMenuItem.setVisible(true);
	    }
        helpMenuItem.setVisible(true);
        sendDataMenuItem.setVisible(true);
	    sendPhotosMenuItem.setVisible(AppUtils.listImageFiles(getApplicationContext()).length > 0);

        return true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // The open dialogs are dismissed so their windows do not outlive the destroyed activity; a
        // pending retry stops once it finds its progress dialog closed. The foreground service is
        // only checked and logged, never stopped here.
        dismissCurrentDialog(); // Chiude la finestra di dialogo informativa
        if ( progressDialog != null ) progressDialog.dismiss();

	    AppUtils.writeLog(getApplicationContext(), " - LoginActivity: esegue metodo onDestroy");

        // Verifica lo stato del servizio di rivelio
	    if ( ForegroundRivelioService.serviceRunning )
	    {
		    AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo onDestroy Rivelio Service ancora attivo.");
	    }
	    else
	    {
		    AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo onDestroy Rivelio Service \u00e8 gi\u00e0 stato fermato.");
	    }
    }

    // -------------------------------- METODI UTILIZZO TRASMISSIONI --------------------------------

	public final void updateConnectionStatus(boolean isConnected) // Metodo che controlla lo stato della connessione
	{
		dismissCurrentDialog(); // Chiude la finestra di dialogo informativa

		// Any dialog already shown is closed first, so it does not stay behind the network dialog.
		AppUtils.showNetworkDialog(LoginActivity.this, new LoginChecksCallback(LoginActivity.this, isConnected));
	}

    // -------------------------------- METODI GESTIONE TRASMISSIONI (TUTTE) --------------------------------

	public final void doTransmissionInitRequest()
    {
		// Nothing is sent once the activity is finishing or destroyed, because the responses
		// update this activity's UI.
		if ( !isFinishing() && !isDestroyed() )
		{
			LoginResponseListener okListener = new LoginResponseListener(this); // OK
			LoginResponseListener koListener = new LoginResponseListener(this); // KO

			// Timeout in ms da AppSettings, 30000 se assente o non numerico
			String txtTimeout = AppSettings.getInstance(this).getTimeoutMs();
			final int timeout = AppUtils.safeParseInt(txtTimeout, 30000) ;

			ShwlRequest serverInit = ShwlRequest.buildTrasmissionInitRequest(this,
					AppSettings.getInstance(this).getServerUrl(),
					String.format(getString(R.string.txtend_fid), AppUtils.getAppVersion(this)),
					okListener,
					new InitRequestListener(this, okListener, koListener, timeout));
			serverInit.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			NetworkManager.getInstance(this).addToRequestQueue(serverInit);
		}
		else
		{
			AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitRequest() isFinishing() || isDestroyed() ");
		}
    }

	public final void doTransmissionInitResponse(String response)
	{
		if ( !isFinishing() && !isDestroyed() )
		{
			dismissCurrentDialog(); // Chiude la finestra di dialogo informativa
			InitResponse initResponse = new InitResponse();

			// Parse errors are swallowed, so whatever was read before a failure decides the branch
			// taken below.
			if ( response != null && !response.isEmpty() )
			{
				try
				{
					InputStream myInput = new ByteArrayInputStream(response.getBytes());

					XmlPullParser myParser = Xml.newPullParser();
					myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
					myParser.setInput(myInput, null);
					myParser.nextTag();

					initResponse.parse(myParser);
				}
				catch ( XmlPullParserException e )
				{
					e.getMessage();
				}
				catch ( IOException e )
				{
					e.getMessage();
				}
			}

			// Either "OK" or "SI" counts as success, in any letter case, for example "ok" or "Si".
			if ( initResponse.getStatus() != null && (initResponse.getStatus().equalsIgnoreCase("OK") || initResponse.getStatus().equalsIgnoreCase("SI")) )
			{
				ShapeModelFactory.getInstance();
				if ( progressDialog != null ) progressDialog.dismiss(); // Ferma i tentativi in corso
				AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitResponse risposta OK - \n" + response);

				// Reset del contatore delle risposte 'SI' nel login
				SharedPreferences confirmPrefs = getSharedPreferences("ConfirmPrefs", MODE_PRIVATE);
				// The successive_count entry in "ConfirmPrefs" is removed on every successful
				// init.
				confirmPrefs.edit().remove("successive_count").apply();

				String operatorCode = StringTable.getOperatorCode(pinEditText); // Codice operatore dal campo pin
				AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo doSpeRequest chiamata spedizione con operatore/brd: " + operatorCode);

				ShwlRequest serverRequest = ShwlRequest.buildSpeRequest(this,
						AppSettings.getInstance(getApplicationContext()).getServerUrl(),
						operatorCode,
						new SolmeRoManager(LoginActivity.this, operatorCode),
						new MeasureManager(LoginActivity.this, operatorCode, 3, false));

				// Same timeout rule as the init request: the configured milliseconds, or 30000 if
				// missing or not numeric.
				serverRequest.setRetryPolicy(new DefaultRetryPolicy(AppUtils.safeParseInt(AppSettings.getInstance(getApplicationContext()).getTimeoutMs(), 30000), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				NetworkManager.getInstance(getApplicationContext()).addToRequestQueue(serverRequest);
			}
			else if ( initResponse.getMessage() != null && initResponse.getMessage().contains(loginResources.getString(R.string.txt_server_backup)) )
			{
				AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitResponse, Il palmare non \u00e8 registrato - \n" + response);

				String message = initResponse.getMessage();
				RetryCallback retry = new RetryCallback(1, this);

				// While a retry series is running (its progress dialog is shown), a further backup reply
				// starts no second series.
				if ( progressDialog != null && progressDialog.isShowing() ) // Tentativi gi\u00e0 in corso
				{
					return;
				}

				if ( !isFinishing() && !isDestroyed() ) // Controllo di stato per rendere sicura l'activity prima di mostrare il dialog
				{
					progressDialog = new ProgressDialog(LoginActivity.this);
					progressDialog.setTitle(getString(R.string.app_name));
					progressDialog.setMessage(message + "\nTentativo in corso...");
					progressDialog.setCancelable(false); // L'utente non può chiudere la finestra premendo al di fuori
					progressDialog.show();
					// The counter restarts at 0 for each backup message received.
					retryCount = 0; // Inizializza il contatore dei tentativi

					// Avvia il primo tentativo con delay
					Handler handler = new Handler(Looper.getMainLooper());
					// The first attempt runs on the main looper 60000 ms later. If the activity is
					// finishing, no attempt is scheduled and only a log line is written.
					handler.postDelayed(new BackgroundRunnable(this, message, retry, 0), 60000); // 60000 ms = 1 minuto
				}
				else
				{
					AppUtils.writeLog(getApplicationContext(), " - BaseActivity: showProgressWithRetries() activity invalid.");
				}
			}
			else
			{
				AppUtils.writeLog(getApplicationContext(), " - LoginActivity: metodo doTrasmissionInitResponse -, Il palmare non \u00e8 in rete, messaggio errore di rete o di sistema");
				showMessage(getString(R.string.messaggio_errore_rete));
			}
		}
	}

    // ---------------------------------------------- Metodi di gestione dei servizi di rete ----------------------------------------------

	// Mostra il dialog di errore in base al tipo di errore di rete
	public final void showConnectionErrorDialog(VolleyError error)
	{
		dismissCurrentDialog(); // Chiude la finestra di dialogo informativa

		String message = getString(R.string.messaggio_errore_connessione);
		String message_backup = getString(R.string.messaggio_errore_imprevisto);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setCancelable(false); // L'utente non può chiudere la finestra premendo al di fuori

		// Timeouts and lost connections get yes/cancel buttons and the connection message. Every other
		// error gets one neutral button and the unexpected-error message.
		boolean isConnectionProblem = error instanceof TimeoutError || error instanceof NoConnectionError;

		if ( isConnectionProblem ) // Pulsanti personalizzati
		{
			alertDialogBuilder.setPositiveButton(R.string.txt_si, (dialog, which) -> doTransmissionInitRequest());
			alertDialogBuilder.setNegativeButton(R.string.txt_annulla, new LoginBackListener(this, 0));
			alertDialogBuilder.setMessage(message);
		}
		else
		{
			alertDialogBuilder.setNeutralButton(R.string.txt_si, new AckClickListener(2));
			alertDialogBuilder.setMessage(message_backup);
		}

		currentDialog = alertDialogBuilder.create();
		currentDialog.show();
	}

    private void closeWithoutConfirm()
    {
        // super.onBackPressed skips this class's onBackPressed, so no exit dialog is shown.
        super.onBackPressed();
    }
}
