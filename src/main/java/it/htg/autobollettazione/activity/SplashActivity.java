/*
 * Runs the app's start-up screen. It loads the saved PIN data from the PrefPin preferences, waits
 * for disclaimer acceptance, then checks the camera permission and the network before any server
 * call. Four requests are built as ShwlRequest objects, each given the same retry policy and
 * queued on NetworkManager: configuration, activation, PIN authorization and PIN login. The static
 * handle* methods take this activity and a response body, save what they parse into PrefPin,
 * AppSettings or ShapeModelFactory, and then start the next request or open HomeActivity. The
 * public fields hold the PIN popup views and the flags that these methods and the callback objects
 * built with this activity share.
 */
package it.htg.autobollettazione.activity;

import app.tasks.DelayedRedirect;

import app.callbacks.ActionClickListener;
import app.callbacks.BaseActivity;
import app.callbacks.ConfigChoiceListener;
import app.callbacks.DismissListener;
import app.callbacks.DialogShowListener;
import app.callbacks.PermissionDialogListener;
import app.callbacks.PinRequestCallback;
import app.callbacks.SplashClickListener;
import app.callbacks.SplashCallbacks;
import app.callbacks.SplashDialogListener;
import app.callbacks.SplashRequestListener;
import app.callbacks.SplashResultCallback;
import app.callbacks.StringTable;
import app.callbacks.TaskDispatcher;
import app.callbacks.TextChangeWatcher;
import app.callbacks.CompositeHandler;

import app.solmero.SolmeRoManager;
import app.solmero.AppSettings;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.solmero.WorkDateStore;

import app.barcode.BarcodeEvent;

import app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Accessory;
import app.model.ConfigRecord;
import app.model.Configuration;
import app.model.OptionItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.parser.ConfigXmlParser;

import app.request.ShwlRequest;

import app.util.AppUtils;

import it.htg.autobollettazione.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends BaseActivity, which supplies showProgress, hideProgress, showMessage, releaseResources
 * and the permission, barcode and intent callbacks overridden here.
 */
public class SplashActivity extends BaseActivity  {

    public static final int INITIAL_STATE = 0;

    static {
        Pattern.compile("[^\\d]*[\\d]+[^\\d]+([\\d]+)");
    }

    /**
     * Request code for DisclaimerActivity; onActivityResult and handleActivationResponse both rely on
     * this same value to resume the flow.
     */
    private static final int DISCLAIMER_STATE = 5;

    /**
     * One request code serves both camera permission requests, whether checkCameraPermission or
     * setupPermissions asks.
     */
    private static final int REQUEST_CODE_PERMISSION=101;

    /**
     * Loaded from PrefPin only when a PIN is saved. Otherwise it is filled from the popup name
     * field or from Build values when still empty, and it is sent with every PIN authorization.
     */
    public String deviceName;
    public String pinLabel;
    /**
     * Configuration code saved under mysharedcfgpin; together with savedPin and deviceName it lets
     * handleConfigResponse authorize without opening the popup.
     */
    public String savedConfigPin;
    /**
     * Read once in loadSharedPreferences. handleActivationResponse compares it with today's access
     * date to restart the retry counter, and the later writes to mysharedlastAccess do not change
     * this field.
     */
    public String lastAccessDate; // lastaccess domanda pin
    public String chosenConfigCode;
    /**
     * File id of the first configuration in a successful PIN answer, handed to requestPinLogin.
     */
    public String configIdentifier;
    /**
     * Read from PrefPin at start (an absent key gives an empty string) and written back as is by
     * handleSuccessResponse.
     */
    public String imei = null;
    public String savedPin;
    /**
     * Time in milliseconds of the last accepted scan; ignored scans do not move it.
     */
    public long lastScanTime = 0L;
    /**
     * Read in onResume: nothing happens there unless resumePending is set, and pinPopupPending
     * then asks for the popup when no PIN is stored.
     */
    public boolean resumePending = false;
    public boolean pinPopupPending = false;
    /**
     * Chooses the branch in handleConfigResponse: true sends the saved PIN data or opens the
     * popup, false sends the activation request; handleActivationResponse sets it to false before
     * asking for the configuration.
     */
    public boolean useSavedConfig = false;
    /**
     * Set as soon as showPinPopup starts building, so a second call or onResume does not open
     * another popup while one is on its way.
     */
    public boolean pinPopupShowing = false;
    /**
     * Monitor held in handleConfigResponse while useSavedConfig is read and the request it selects
     * is started.
     */
    public final Object lock = new Object();
    // dialog view pin (variabili globali)
    public AlertDialog.Builder dialogBuilder;
    /**
     * Last PIN popup created; its isShowing() state stops a visible popup from being built again.
     */
    public AlertDialog pinDialog = null;
    /**
     * The popup views are null until showPinPopup first runs; showPinError and handleOkStatusRow
     * treat a non-null statusText as proof that pinInput, activateButton and backButton exist too.
     */
    public TextView statusText;
    public EditText pinInput, deviceNameInput;
    public Button activateButton;
    public Button backButton;

    /**
     * Set in onCreate and used by the static handlers for field names and messages, so those
     * handlers rely on onCreate having run.
     */
    public Resources resources;

    /**
     * Loads the saved values and settings, then either opens DisclaimerActivity for a result,
     * which is resumed in onActivityResult, or starts the permission and network checks at once.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.writeLog(getApplicationContext()," - ************************************ SplashActivity: onCreate *************************************");
        setContentView(R.layout.activity_splash);
        resources = getResources();
        loadSharedPreferences();
        // Reloads the stored settings before any request is built, so requests from this screen
        // use the saved server address and timeout.
        AppSettings.getInstance(getApplicationContext()).load();
        pinLabel = resources.getString(R.string.content_judge_req);
        AppUtils.writeLog(this, " - SplashActivity: metodo logPinAndConfig in onCreate " +
                " valore pin: [" + (TextUtils.isEmpty(savedPin)?"vuoto":"***") + "]" +" valore nomeDispo: [" +
                (TextUtils.isEmpty(deviceName)?"vuoto":deviceName) +
                "] valore configurazione: [" + (TextUtils.isEmpty(savedConfigPin)?"vuoto":savedConfigPin) +"]");
        // Disclaimer acceptance is kept in a separate preference file, user_conditions; a missing
        // key counts as not accepted.
        boolean disclaimerAccepted = getSharedPreferences("user_conditions", MODE_PRIVATE)
                .getBoolean("disclaimer_accepted", false);
        if (!disclaimerAccepted) {
            Intent intent = new Intent(this, DisclaimerActivity.class);
            startActivityForResult(intent, DISCLAIMER_STATE);
        } else {
            checkCameraPermission();
        }

        // Registration is done in onCreate, before the activity is started, as the Activity Result
        // API requires; the returned launcher is not kept.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new SplashResultCallback(this));
    }

    /**
     * Fills the fields from PrefPin. Missing keys give empty strings, not null, which is why later
     * checks test for emptiness.
     */
    private void loadSharedPreferences() {
        SharedPreferences prefPin = getSharedPreferences("PrefPin", Context.MODE_PRIVATE);
        imei = prefPin.getString("mysharedimei", "");
        String numeroConfig = prefPin.getString("mysharedcfgpin", "");
        savedConfigPin = numeroConfig;
        lastAccessDate = prefPin.getString("mysharedlastAccess", "");
        // Verifica se esiste valore PIN
        savedPin = prefPin.getString("mysharedpin", "");
        // The device name is restored only together with a saved PIN, so with no PIN deviceName
        // stays null until the popup or a fallback sets it.
        if (!TextUtils.isEmpty(savedPin)) {
            String recoveredName = prefPin.getString("mysharednamedispo", "");
            deviceName = recoveredName;
            AppUtils.writeLog(getApplicationContext(), " - SplashActivity: metodo loadSharedPreferences() - SHARED_NAME_DISPO recuperato: [" + deviceName + "]");
        }
        int cfgNumber = prefPin.getInt("mysharedcfgnumber", 0);
        boolean pinAutorizzato = prefPin.getBoolean("mysharedauthorizedpin", false);
        // il PIN non viene scritto nel log
        Map<String, ?> prefContent = new HashMap<>(prefPin.getAll());
        prefContent.remove("mysharedpin");
        AppUtils.writeLog(getApplicationContext(), " - SplashActivity: metodo loadSharedPreferences Contenuto PREF_PIN: [" + prefContent.toString() + "]");
    }
    /**
     * Start-up check: with the camera permission granted it goes on to the network dialog through
     * SplashCallbacks, otherwise it asks for the permission. onPermissionGranted, retryStartup and
     * an accepted disclaimer all come back here.
     */
    public final void checkCameraPermission() {
        AppUtils.writeLog(this, " - SplashActivity: metodo performChecks - ");
        AppUtils.getDeviceId(this);
        // network connection and permission checks
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)==
                PackageManager.PERMISSION_GRANTED) {
            AppUtils.showNetworkDialog(this,new SplashCallbacks(this));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA },
                    REQUEST_CODE_PERMISSION);
        }
    }
    /**
     * Builds the configuration request to the stored server URL with a SplashRequestListener of
     * code 1, shows the checking message and queues the request.
     */
    public final void requestConfiguration() {
        AppUtils.writeLog(getApplicationContext(), " - SplashActivity: medodo doCfgRequest - ");
        String url = AppSettings.getInstance(getApplicationContext()).serverUrl;
        AppSettings.getInstance(getApplicationContext());
        ShwlRequest request = ShwlRequest.buildCfgRequest(this, url, new SplashCallbacks(this),
                new SplashRequestListener(this, 1)
        );
        // calcola timeout int
        String timeoutsec = AppSettings.getInstance(getApplicationContext()).timeout;
        // The stored timeout text becomes Volley's initial timeout, with one retry and a backoff
        // multiplier of 1, so the retry waits t + t·1. For example, 20 gives 20 and then 40. Text
        // that is not a number throws NumberFormatException here, before anything is queued.
        int timeoutSec = Integer.parseInt(timeoutsec);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSec, 1, 1f));
        showProgress(getString(R.string.sto_checking));
        NetworkManager.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Sends the request for the given configuration file id, with a MeasureManager built for that
     * id and a SplashRequestListener of code 2. It uses the same timeout rule as
     * requestConfiguration.
     */
    public final void requestPinLogin(String configuration) {
        ShwlRequest pinRequest = ShwlRequest.buildInsMatRequest(
                this,
                AppSettings.getInstance(getApplicationContext()).serverUrl,
                configuration,
                new SplashRequestListener(this, 2),
                new MeasureManager(this, configuration, 4, false)
        );
        String timeoutsec = AppSettings.getInstance(getApplicationContext()).timeout;
        int timeoutSec = Integer.parseInt(timeoutsec);
        pinRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutSec, 1, 1f));
        // Hides any progress indicator first, so only one is shown while this request runs.
        hideProgress();
        showProgress(getString(R.string.sto_checking));
        NetworkManager.getInstance(getApplicationContext()).addToRequestQueue(pinRequest);
    }
    /**
     * Builds the activation request with a SolmeRoManager of code 6 and a SplashRequestListener of
     * code 0, then queues it behind the checking message.
     */
    public final void requestActivation() {
        ShwlRequest request = ShwlRequest.buildNtwPmtRequest(
                this,
                AppSettings.getInstance(getApplicationContext()).serverUrl,
                new SolmeRoManager(6, this),
                new SplashRequestListener(this, 0)
        );

        String timeoutsec = AppSettings.getInstance(getApplicationContext()).timeout;
        int timeoutSec = Integer.parseInt(timeoutsec);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSec, 1, 1f));
        showProgress(getString(R.string.sto_checking));
        NetworkManager.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Sends the PIN with the configuration id, device name and app version. The same values are
     * copied into the CompositeHandler used as error listener. configId is empty when the PIN
     * comes from a view link and is the saved or chosen code otherwise.
     */
    public final void requestPinAuthorization(String scannedValue,String configId, String deviceName) {
        String appVersion= AppUtils.getAppVersion(getApplicationContext());
        String serverUrl=AppSettings.getInstance(getApplicationContext()).serverUrl;
        // The request password is the auth_request resource with every dash removed.
        String password=getString(R.string.auth_request).replace("-", "");
        PinRequestCallback callback = new PinRequestCallback(this, scannedValue, deviceName);
        CompositeHandler errorListener = new CompositeHandler();
        errorListener.owner = this;
        errorListener.name = scannedValue;
        errorListener.separator = configId;
        errorListener.store = deviceName;
        errorListener.items = appVersion;
        ShwlRequest request = ShwlRequest.buildPinRequest(
                this,
                serverUrl,
                scannedValue,
                password,
                configId,
                deviceName,
                appVersion,
                callback,
                errorListener);

        String timeoutsec = AppSettings.getInstance(getApplicationContext()).timeout;
        int timeoutSec = Integer.parseInt(timeoutsec);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSec, 1, 1f));
        showProgress(getString(R.string.sto_checking));
        NetworkManager.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Opens HomeActivity. On the first run of a new day it first clears the gallery folder, the
     * "misure" and "solmero" tables and the photo group counter, so data from a previous day is
     * not carried over.
     */
    public final void openHome(){
        // The stored work date is compared with today. Equal dates skip the whole reset, so a
        // second start on the same day keeps its measures and photo numbering.
        if (!WorkDateStore.getInstance(getApplicationContext()).getStoredDate().equals(AppUtils.getTodayDate())){
            AppUtils.writeLog(getApplicationContext(),
                    " - SplashActivity: metodo doScanDoc, cancellazione cartella gallery, data di ieri dalla tabella data,"+
                            " record tabella misure e rimozione SharedPreferences per prefisso gruppo foto");
            // cancella cache gallery
            String imagePath= AppUtils.getOrCreateDirectory(getApplicationContext(),"image")+ "/Gallery";
            File imgFile = new File(imagePath);
            if (imgFile.exists()) { AppUtils.deleteRecursively(imgFile);}
            WorkDateStore.getInstance(getApplicationContext()).saveDate(AppUtils.getTodayDate());
            // elimina le misure dal database
            MeasureManager.getInstance(getApplicationContext());
            // Each table is emptied through a writable DatabaseHelper on the context the manager
            // holds after getInstance, and the database is closed right after.
            SQLiteDatabase measureDb = new DatabaseHelper(MeasureManager.context).getWritableDatabase();
            measureDb.delete("misure", null, null);
            measureDb.close();
            SolmeRoManager.getInstance(getApplicationContext());
            SQLiteDatabase solmeRoDb = new DatabaseHelper(SolmeRoManager.appContext).getWritableDatabase();
            solmeRoDb.delete("solmero", null, null);
            solmeRoDb.close();
            // reset numero progressivo delle immagini
            SharedPreferences prefGruppoFoto=getSharedPreferences("PrefGruppoFoto", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=prefGruppoFoto.edit();
            editor.remove("mysharedNumeroGruppo");
            editor.apply();
        }
        // The date is refreshed and the cache files are cleared on every call, not only on a new
        // day.
        WorkDateStore.getInstance(getApplicationContext()).updateDate(AppUtils.getTodayDate());
        AppUtils.clearCacheFiles(getApplicationContext());
        // chiama home activity
        AppUtils.writeLog(getApplicationContext(), " - SplashActivity: metodo doScanDoc, entra in HomeActivity");
        // Clears bottomLeftSize in the shared ShapeModelFactory before HomeActivity starts.
        ShapeModelFactory.getInstance().bottomLeftSize = null;

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        // finish() removes the splash screen, so going back from HomeActivity does not return
        // here.
        finish();
    }
    /**
     * Used when a response comes back empty; with the PIN popup open the message goes to its
     * status line, otherwise to a dialog.
     */
    public final void showPinError() {
        // The message is the err_empty_response template filled with the time, pinLabel and the
        // content_empty text wrapped around content_judge_req.
        String message = String.format(resources.getString(R.string.err_empty_response), AppUtils.getTimestamp(), pinLabel,
                String.format(resources.getString(R.string.content_empty), resources.getString(R.string.content_judge_req)));
        // statusText is set only together with pinInput and backButton in showPinPopup, so a
        // non-null value means those views can be used.
        if (statusText == null) { showMessage(message); return; }
        setStatusMessage(statusText, message);
        pinInput.setTextColor(getResources().getColor(R.color.dark_red));
        pinInput.selectAll();
        pinInput.requestFocus();
        backButton.setVisibility(View.VISIBLE);
    }
    /**
     * Only the disclaimer result is handled here. OK resumes the start-up checks, cancel closes
     * the screen, and any other result code does nothing. super is called for every result so
     * other request codes still reach the base class.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // DISCLAIMER
        if (requestCode == DISCLAIMER_STATE) {
            if (resultCode == RESULT_OK) {
                checkCameraPermission();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // METODI ESEGUITI DALLE CALLBACK DEL BUTTON DIALOG IN BASECLASS
    @Override
    public final void onPermissionDenied(int reason) {
        // gestisce la casistica PERMISSION
        if (reason == 1) {
            // Only reason 1 shows this dialog, and other values are ignored. The dialog cannot be
            // cancelled, so the user must pick either the PermissionDialogListener button or the
            // exit button with listener code 1.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.wrn_alert);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.txt_yes, new PermissionDialogListener(this, reason));
            builder.setNeutralButton(R.string.btn_exit, new SplashDialogListener(this, 1));
            builder.setMessage(R.string.prom_message3);
            builder.create();
            builder.show();
        }
    }
    /**
     * A granted permission restarts the full start-up check, which now finds the camera allowed
     * and moves on to the network dialog.
     */
    @Override
    public final void onPermissionGranted() {
        checkCameraPermission();
    }
    // "Sì" of the connection error dialog: the start-up checks run again.
    public final void retryStartup() {
        checkCameraPermission();
    }
    // Asks for the camera when it is missing, without restarting the start-up flow.
    public final void setupPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, REQUEST_CODE_PERMISSION);
        }
    }
    @Override
    public final void onBarcodeEvent(BarcodeEvent event) {
        // Scans less than 500 ms after the last accepted one are dropped. For example, with scans
        // at 1000, 1300 and 1600 ms, the one at 1300 is ignored and the one at 1600 passes,
        // because it is measured against 1000.
        long now = System.currentTimeMillis();
        // ignora le scansioni troppo ravvicinate
        if (now - lastScanTime < 500L) {
            AppUtils.writeLog(getApplicationContext(), " - SplashActivity: metodo onBarcodeEvent Scan ignorato: intervallo corto tra due scans");
            return;
        }
        lastScanTime = now;
        // runOnUiThread runs the TaskDispatcher of code 1 at once when already on the UI thread
        // and posts it otherwise.
        runOnUiThread(new TaskDispatcher(this, 1, event));
    }
    @Override
    public final void onDestroy() {
        // Hides progress and releases resources before the base class tears the activity down.
        hideProgress();
        releaseResources();
        super.onDestroy();
    }
    @Override
    public final void onResume() {
        super.onResume();
        // The popup opens only when resumePending is set, no popup is visible or being built,
        // pinPopupPending is set and no PIN is stored. resumePending is cleared once the
        // visibility check passes, even if no popup is opened.
        if (resumePending) {
            if ((pinDialog == null || !pinDialog.isShowing()) && !pinPopupShowing) {
                resumePending = false;
                if (pinPopupPending) {
                    String pinSalvato = getSharedPreferences("PrefPin", Context.MODE_PRIVATE).getString("mysharedpin","");
                    // With a saved PIN, pinPopupPending stays set and nothing opens.
                    if (pinSalvato == null || pinSalvato.isEmpty()) {
                        // apre il popup solo se non c'è un PIN valido salvato
                        pinPopupPending = false;
                        // Showing a dialog on a closing activity fails with a window token error,
                        // so this case is only logged.
                        if (!isFinishing() && !isDestroyed() && getWindow() != null) {
                            showPinPopup();
                        } else {
                            AppUtils.writeLog(getApplicationContext(), " - SplashActivity: onResume -> skip showAlertPopupPIN perché Activity sta chiudendo");
                        }
                    }
                }
            }
        }
    }
    // legge il PIN dal link che ha aperto l'app e avvia la richiesta
    @Override
    public final void handleIntent(Intent intent) {
        // Needs pinInput and deviceNameInput, which showPinPopup sets before it calls this method.
        // Intents other than ACTION_VIEW are ignored, and a missing or blank PIN parameter only
        // shows a toast.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String pinParam = data.getQueryParameter(resources.getString(R.string.param_pin));
                if (pinParam == null || pinParam.trim().isEmpty()) {
                    BaseActivity.showToast(this, resources.getString(R.string.err_pin_empty));
                    return;
                }
                // The parameter is decoded, trimmed and written into the PIN field so that
                // validateInputs sees it.
                String pin = BaseActivity.decodeValue(pinParam);
                pinInput.setText(pin.trim());
                BaseActivity.hideKeyboard(pinInput);
                if (!validateInputs()) {
                    BaseActivity.showToast(this, resources.getString(R.string.err_incomplete));
                    deviceNameInput.requestFocus();
                    // The intent is replaced so the same link is not handled again while the name
                    // is still missing.
                    setIntent(new Intent());
                    return;
                }
                // Fallback when no name is set: the name field, or otherwise MANUFACTURER-MODEL in
                // upper case. A device reporting acme and x1 gives ACME-X1.
                if (deviceName == null || deviceName.trim().isEmpty()) {
                    if (deviceNameInput != null && deviceNameInput.getText() != null) {
                        deviceName = StringTable.readText(deviceNameInput);
                    } else {
                        deviceName = (Build.MANUFACTURER + "-" + Build.MODEL).toUpperCase();
                    }
                }
                // The link carries no configuration, so an empty configuration id is sent.
                requestPinAuthorization(pin, "", deviceName);
            } else {
                BaseActivity.showToast(this, resources.getString(R.string.err_no_data));
            }
        }
    }
// inserimento manuale pin popup

    public final void showPinPopup() {
        // Three guards: a popup already being built, one already visible, or an activity that is
        // closing.
        if (pinPopupShowing) return;
        if (pinDialog != null && pinDialog.isShowing()) return;
        if (isFinishing() || isDestroyed()) return;
        pinPopupShowing = true;
        // chiudi vecchio se esiste
        if (pinDialog != null && pinDialog.isShowing()) {
            pinDialog.dismiss();
        }
        dialogBuilder = new android.app.AlertDialog.Builder(SplashActivity.this);
        LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
        View dialogView = inflater.inflate( R.layout.dialog_popup_pin, null);
        // crea la stringa una volta sola
        String titleTemplate = getApplicationContext().getString(R.string.content_load_title);
        String version = AppUtils.getAppVersion(getApplicationContext());
        String title = String.format(titleTemplate, version);
        dialogBuilder.setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setView(dialogView);
        statusText = dialogView.findViewById(R.id.lblStatus);
        pinInput = dialogView.findViewById(R.id.edtPin);
        deviceNameInput = dialogView.findViewById(R.id.edtDispositivo);
        activateButton = dialogView.findViewById(R.id.btnCancella);
        backButton = dialogView.findViewById(R.id.btnConferma);
        Button verifyButton = dialogView.findViewById(R.id.btnVerifica);
        Button closeButton =  dialogView.findViewById(R.id.btnChiudi);
        closeButton.setVisibility(View.VISIBLE);
        // A known device name is prefilled in the name field.
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameInput.setText(deviceName);
        }
        // A view link that opened the app is handled here, once the popup fields exist, and the
        // intent is then cleared so the link is not handled again by the next popup.
        handleIntent(getIntent());
        // Reset intent dopo handle
        setIntent(new Intent());
        pinDialog = dialogBuilder.create();
        pinDialog.setOnDismissListener(new DismissListener(this, 1));
        // The text watcher of code 2 is handed to the DialogShowListener set on the dialog.
        TextChangeWatcher textWatcher = new TextChangeWatcher(this, 2);
        pinDialog.setOnShowListener(new DialogShowListener(this, textWatcher));
        // If the activity started closing while the dialog was built, the flag is reset so that a
        // later call can still open the popup.
        if (isFinishing() || isDestroyed()) {
            pinPopupShowing = false;
            return;
        }
        pinDialog.show();

        // Click listeners are attached after show(). The four buttons and the status line each get
        // a SplashClickListener code, and the close button gets an ActionClickListener.
        verifyButton.setOnClickListener(new SplashClickListener(this, 0));
        closeButton.setOnClickListener(new ActionClickListener(this, closeButton, 1));
        activateButton.setOnClickListener(new SplashClickListener(this, 1));
        backButton.setOnClickListener(new SplashClickListener(this, 2));
        statusText.setOnClickListener(new SplashClickListener(this, 3));
    }
    /**
     * Checks that both fields are non-empty and marks each empty one with an error. Focus goes to
     * the first empty field: with both empty the PIN field gets it, and with only the name empty
     * the name field gets it.
     */
    public final boolean validateInputs() {
        String pinText = pinInput.getText() != null ? StringTable.readText(pinInput) : "";
        String deviceText = deviceNameInput.getText() != null ? StringTable.readText(deviceNameInput): "";
        boolean isValid = true;
        if (pinText.isEmpty()) {
            pinInput.setError(getString(R.string.err_pin_missing));
            pinInput.requestFocus();
            isValid = false;
        }
        if (deviceText.isEmpty()) {
            deviceNameInput.setError(getString(R.string.err_name_missing));
            if (isValid) {
                deviceNameInput.requestFocus();
            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * Saves today's access date first. A success row resets the retry counter and continues to the
     * disclaimer or to the configuration request. A body that cannot be read as JSON goes through
     * the daily retry limit in the catch below.
     */
    public static void handleActivationResponse(SplashActivity splashActivity, String response) {
        splashActivity.hideProgress();
        String today = AppUtils.getAccessDate();
        SharedPreferences prefPin = splashActivity.getSharedPreferences("PrefPin", MODE_PRIVATE);
        int tentativi= prefPin.getInt("retryCount",0);
        long lastTime = prefPin.getLong("lastRetryTime",0L);
        SharedPreferences.Editor editor = prefPin.edit();
        editor.putString("mysharedlastAccess",today);
        editor.apply();
        try {
            // controlla se la risposta è un messaggio HTML
            String responseTrimmed = response.trim();
            // An HTML page, or anything not starting with '{', is turned into a JSONException so
            // it is handled by the same catch as real parse errors.
            boolean isHtml = responseTrimmed.startsWith("<!DOCTYPE") || responseTrimmed.startsWith("<html");
            // se la stringa non è JSON allora lancia errore
            if (isHtml || !responseTrimmed.startsWith("{")) {
                throw new JSONException(splashActivity.resources.getString(R.string.err_expected_json) + response);
            }
            // Field names and expected values come from string resources. Every row is checked, so
            // each matching row repeats its follow-up.
            JSONArray rows = new JSONObject(response).getJSONArray(splashActivity.resources.getString(R.string.fld_rest_rows));
            for (int j = 0; j < rows.length(); j++) {
                JSONObject row=rows.getJSONObject(j);
                boolean isSuccess = row.getString(splashActivity.resources.getString(R.string.fld_resp)).equalsIgnoreCase(splashActivity.resources.getString(R.string.fld_success))
                        && row.getString(splashActivity.resources.getString(R.string.fld_stat)).equalsIgnoreCase(splashActivity.resources.getString(R.string.fld_ok));
                // Success needs resp equal to the fld_success text and stat equal to the fld_ok
                // text. The counter and the last retry time then go back to 0 before the next
                // step.
                if (isSuccess) {
                    SharedPreferences.Editor tentativi_reset = prefPin.edit();
                    tentativi_reset.putInt("retryCount", 0);
                    tentativi_reset.putLong("lastRetryTime", 0L);
                    tentativi_reset.apply();
                    SharedPreferences prefs = splashActivity.getSharedPreferences(
                            "user_conditions", Context.MODE_PRIVATE);
                    boolean accepted = prefs.getBoolean("disclaimer_accepted", false);
                    if (!accepted) {
                        Intent intent = new Intent(splashActivity, DisclaimerActivity.class);
                        splashActivity.startActivityForResult(intent, DISCLAIMER_STATE);
                    } else {
                        splashActivity.useSavedConfig = false;
                        splashActivity.hideProgress();
                        splashActivity.requestConfiguration();
                    }
                    BaseActivity.hideKeyboard(splashActivity.pinInput);
                    BaseActivity.hideKeyboard(splashActivity.deviceNameInput);
                } else {
                    // The second case needs both resp and stat equal to the fld_success text. It
                    // releases resources, resets the counter, shows a toast and runs
                    // DelayedRedirect code 2 after 1000 ms.
                    boolean isError = row.getString(splashActivity.resources.getString(R.string.fld_resp)).equalsIgnoreCase(splashActivity.resources.getString(R.string.fld_success))
                            && row.getString(splashActivity.resources.getString(R.string.fld_stat)).equalsIgnoreCase(splashActivity.resources.getString(R.string.fld_success));
                    if (isError) {
                        splashActivity.releaseResources();
                        SharedPreferences.Editor tentativi_reset = prefPin.edit();
                        tentativi_reset.putInt("retryCount", 0);
                        tentativi_reset.putLong("lastRetryTime", 0L);
                        tentativi_reset.apply();
                        BaseActivity.showToast(splashActivity.getApplicationContext(),splashActivity.resources.getString(R.string.err_redirect));
                        new Handler().postDelayed(new DelayedRedirect(2, splashActivity), 1000L);
                    }
                }
            }
        } catch (JSONException e) {
            e.getMessage();
            // log
            String msg=" - SplashActivity: "+ splashActivity.resources.getString(R.string.err_impossibile_file) + splashActivity.resources.getString(R.string.fld_activation)+
                    splashActivity.resources.getString(R.string.err_parsing)+ splashActivity.resources.getString(R.string.fld_service)+
                    " - JSONException: "+e.getMessage();
            AppUtils.writeLog(splashActivity.getApplicationContext(),msg);
            // The retry limit applies only when the body contains the ngrok_domain text. Any other
            // parse error ends after the log above.
            if(response.contains(splashActivity.resources.getString(R.string.ngrok_domain))) {
                // quando cambia data resetta il numero di tentativi
                int tentativi_nuovi;
                // The counter starts again from 0 when the stored last access is a different day;
                // otherwise the stored count is kept.
                if(!Objects.equals(splashActivity.lastAccessDate, today)) {
                    tentativi_nuovi = 0;
                } else {
                    tentativi_nuovi = tentativi;
                }
                long now = System.currentTimeMillis();
                // At most three tries per day, at least 60 s apart. With a count of 2 and the last
                // try 45 s ago, the toast shows 15 sec. After 60 s the count becomes 3 and the
                // flow goes on, and the next failure with a count of 3 shows the limit message.
                if (tentativi_nuovi < 3) {
                    long elapsed = now - lastTime;
                    if (elapsed >= 60000L) {
                        tentativi_nuovi++;
                        editor.putInt("retryCount", tentativi_nuovi);
                        editor.putLong("lastRetryTime", now);
                        editor.putString("mysharedlastAccess",today);
                        editor.apply();
                        SharedPreferences prefs = splashActivity.getSharedPreferences(
                                "user_conditions", Context.MODE_PRIVATE);
                        boolean accepted = prefs.getBoolean("disclaimer_accepted", false);
                        if (!accepted) {
                            Intent intent = new Intent(splashActivity, DisclaimerActivity.class);
                            splashActivity.startActivityForResult(intent, DISCLAIMER_STATE);
                        } else {
                            splashActivity.useSavedConfig = false;
                            splashActivity.hideProgress();
                            splashActivity.requestConfiguration();
                        }
                    } else {
                        // The wait is shown in whole seconds, rounded down by integer division: 59
                        // 500 ms shows 59.
                        long remaining = 60000L - elapsed;
                        BaseActivity.showToast(splashActivity, "Attesa prima di nuovo tentativo: " + remaining / 1000L + " sec");
                    }
                } else {
                    BaseActivity.showToast(splashActivity, "Numero massimo di tentativi raggiunti..");
                    String logMsg = String.format(splashActivity.resources.getString(R.string.err_log), AppUtils.getTimestamp(),
                            splashActivity.resources.getString(R.string.fld_activation),
                            splashActivity.resources.getString(R.string.fld_service));
                    splashActivity.showMessage(logMsg);
                }
            }else{
                e.getMessage();
                String logFile = splashActivity.resources.getString(R.string.err_impossibile_file) +
                        splashActivity.resources.getString(R.string.fld_activation) +
                        splashActivity.resources.getString(R.string.err_parsing) +
                        splashActivity.resources.getString(R.string.fld_service) +
                        splashActivity.resources.getString(R.string.content_pin_log);
            }
        }
    }
    /**
     * Reads the XML configuration into AppSettings, then picks the next step under lock: PIN
     * authorization with the saved data, the PIN popup, or the activation request.
     */
    public static void handleConfigResponse(SplashActivity splashActivity, String response) {
        splashActivity.hideProgress();
        try {
            String url="";
            String secondUrl="";
            ConfigXmlParser xmlParser = new ConfigXmlParser();
            // risposta proveniente dalla richiesta di configurazione
            if (response != null && !response.isEmpty()) {
                // Namespaces are turned off, the null encoding lets the parser detect it, and
                // nextTag moves to the root element before ConfigXmlParser reads.
                try {
                    ByteArrayInputStream stream = new ByteArrayInputStream(response.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    parser.setInput(stream, null);
                    parser.nextTag();
                    xmlParser.parse(parser);
                } catch (XmlPullParserException e) {
                    e.getMessage();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            // risposta proveniente dalla lettura a parsing xml del file di configurazione
            ArrayList<ConfigRecord> config = xmlParser.parsedConfig;
            ShapeModelFactory.getInstance();
            config.size();
            // Only the first record is used. If there is none, get(0) throws and the outer catch
            // only logs it, so no further request is sent.
            String agencyCode=config.get(0).agencyCode.trim();
            String customerCode=config.get(0).customerCode.trim();
            String cfgUrl=config.get(0).cfgUrl;
            String cfgPort=config.get(0).cfgPort;
            String prefix=config.get(0).prefix.trim();
            String partSeparator=config.get(0).partSeparator.trim();
            String maxDelay=config.get(0).maxDelay.trim();
            // url and secondUrl are URL-decoded with the encoding_txt charset. If the charset is
            // not supported they stay empty, and the completeness check below then fails; the
            // later decode calls would throw to the outer catch instead.
            try {
                url = URLDecoder.decode(config.get(0).url,splashActivity.resources.getString(R.string.encoding_txt));
                secondUrl = URLDecoder.decode(config.get(0).secondUrl,splashActivity.resources.getString(R.string.encoding_txt));
            } catch (UnsupportedEncodingException ex) {
                AppUtils.writeLog(splashActivity.getApplicationContext()," - SplashActivity: eccezione metodo doCfgResponse: "+ex.getMessage()+
                        ". E on line il palmare? "+NetworkManager.getInstance(splashActivity.getApplicationContext()).isNetworkAvailable());
                ex.toString();
            }
            String key=config.get(0).key.trim();
            String tabletCode=config.get(0).tabletCode.trim();
            String list=config.get(0).listPath.trim();
            String type=config.get(0).type.trim();
            // Boolean.parseBoolean gives true only for "true" in any letter case; every other
            // value, including empty text, gives false.
            Boolean criptaggio=Boolean.parseBoolean(config.get(0).encryption.trim());
            boolean md5=Boolean.parseBoolean(config.get(0).md5.trim());
            String onlyFileR=config.get(0).onlyFileR;
            Boolean oFR=Boolean.parseBoolean(onlyFileR);
            String singleScale=URLDecoder.decode(config.get(0).singleScale,splashActivity.resources.getString(R.string.encoding_txt));
            String doubleScale=URLDecoder.decode(config.get(0).doubleScale,splashActivity.resources.getString(R.string.encoding_txt));
            String recordSet=URLDecoder.decode(config.get(0).recordSet,splashActivity.resources.getString(R.string.encoding_txt));
            String timeout=config.get(0).timeout.trim();
            String program=config.get(0).program;
            String tcpHost=URLDecoder.decode(config.get(0).tcpHost,splashActivity.resources.getString(R.string.encoding_txt));
            String tcpPort=URLDecoder.decode(config.get(0).tcpPort,splashActivity.resources.getString(R.string.encoding_txt));
            String afr=config.get(0).afr.trim();
            // Settings are saved only when every listed field is non-empty. key, tabletCode, type
            // and secondUrl are not part of the check. An incomplete record still goes on to the
            // next step with the settings already stored.
            if(!customerCode.isEmpty() && !agencyCode.isEmpty() && !url.isEmpty() && !cfgUrl.isEmpty() && !cfgPort.isEmpty()
                    && !partSeparator.isEmpty() && !maxDelay.isEmpty() && !prefix.isEmpty() && !list.isEmpty()
                    && !onlyFileR.isEmpty() && !singleScale.isEmpty() && !doubleScale.isEmpty() && !recordSet.isEmpty()
                    && !timeout.isEmpty() && !program.isEmpty() && !tcpHost.isEmpty() && !tcpPort.isEmpty() && !afr.isEmpty()){
                AppSettings settings = AppSettings.getInstance(splashActivity.getApplicationContext());
                int timeoutValue;
                try {
                    // A timeout that is not a number falls back to 21.
                    timeoutValue = Integer.parseInt(timeout);
                } catch (NumberFormatException ex) {
                    ex.getMessage();
                    timeoutValue = 21;
                }
                settings.saveSettings(
                        customerCode, agencyCode, url, cfgUrl, cfgPort, partSeparator, maxDelay,
                        prefix, criptaggio, oFR,
                        key, tabletCode, list, type, secondUrl, singleScale, doubleScale, recordSet, md5, program, timeoutValue, tcpHost, tcpPort, afr);
            }
            // hasValidFields decides whether the saved PIN, configuration code and device name are
            // enough to authorize without the popup.
            synchronized (splashActivity.lock) {
                if (splashActivity.useSavedConfig) {
                    // controllo presenza di tutti i dati introdotti dall'utente salvati
                    if (AppUtils.hasValidFields(splashActivity.savedPin,splashActivity.savedConfigPin,splashActivity.deviceName)) {
                        splashActivity.requestPinAuthorization(splashActivity.savedPin, splashActivity.savedConfigPin, splashActivity.deviceName);
                    }else{
                        splashActivity.showPinPopup();
                    }
                } else {
                    splashActivity.requestActivation();
                }
            }

        } catch (Exception e) {

            // Any other failure, such as a missing record or field, is only logged.
            AppUtils.writeLog(splashActivity.getApplicationContext()," - SplashActivity: metodo doCfgResponse eccezione chiamata: "+e.getMessage());
        }
    }
    /**
     * Reads the first row of the configuration list answer into ShapeModelFactory. It then opens
     * HomeActivity when a PIN is saved, or asks for the configuration again when none is.
     */
    public static void handleConfigListResponse(SplashActivity splashActivity, String response) {
        // risposta proveniente dalla richiesta di elenco lista configurazioni del dispositivo
        try {
            // An empty body shows the empty-response error, in the popup status line if the popup
            // exists.
            if (response.isEmpty()){
                splashActivity.showPinError();
            } else {
                if (!response.trim().startsWith("{")) {
                    throw new JSONException(splashActivity.resources.getString(R.string.err_expected_json) + response);
                }
                JSONArray elementi = new JSONObject(response).getJSONArray(splashActivity.resources.getString(R.string.fld_rest_rows));
                JSONObject row=elementi.getJSONObject(0);
                // The size and type lists arrive as JSON text inside a field, so they are parsed a
                // second time as arrays.
                JSONArray configSize=new JSONArray(row.getString(splashActivity.resources.getString(R.string.fld_config_size)));
                ArrayList<Accessory> sizeList= new ArrayList<>();
                for (int i = 0; i < configSize.length(); i++) {
                    JSONObject sizeObj = configSize.getJSONObject(i);
                    Accessory itemldim= new Accessory(
                            sizeObj.getString(splashActivity.resources.getString(R.string.field_dim_id)),
                            sizeObj.getString(splashActivity.resources.getString(R.string.field_dim_desc)),
                            sizeObj.getString(splashActivity.resources.getString(R.string.field_dim_value)));
                    sizeList.add(itemldim);
                }
                JSONArray configTipo=new JSONArray(row.getString(splashActivity.resources.getString(R.string.fld_config_typ)));
                ArrayList<OptionItem> typeList= new ArrayList<>();
                // The type list starts with a header item whose id and description are empty, so
                // real types begin at index 1. Two types from the server give a list of three.
                OptionItem header = new OptionItem("","",splashActivity.resources.getString(R.string.content_title));
                typeList.add(header);
                for (int i = 0; i < configTipo.length(); i++) {
                    JSONObject tipoObj = configTipo.getJSONObject(i);

                    OptionItem itemltyp= new OptionItem(
                            tipoObj.getString(splashActivity.resources.getString(R.string.field_typ_id)),
                            tipoObj.getString(splashActivity.resources.getString(R.string.field_typ_desc)),
                            tipoObj.getString(splashActivity.resources.getString(R.string.field_typ_path)));
                    typeList.add(itemltyp);
                }
                ShapeModelFactory.getInstance().topLeftSize = sizeList;
                ShapeModelFactory.getInstance().topRightSize = typeList;
                ShapeModelFactory.getInstance().topLeftEdge = row.getString(splashActivity.resources.getString(R.string.fld_add_photo_top_left_name));
                ShapeModelFactory.getInstance().topRightEdge = row.getString(splashActivity.resources.getString(R.string.fld_add_photo_top_right_name));
                // The bottom edge names are cleared so that nothing from an earlier list remains.
                ShapeModelFactory.getInstance().bottomLeftEdge = null;
                ShapeModelFactory.getInstance().bottomRightEdge = null;
                SharedPreferences prefPin= splashActivity.getSharedPreferences("PrefPin", Context.MODE_PRIVATE);
                String savePin= prefPin.getString("mysharedpin","");
                // A PIN saved by handleSuccessResponse sends the user straight to HomeActivity.
                if( savePin.isEmpty()){
                    splashActivity.requestConfiguration();
                } else{
                    splashActivity.openHome();
                }
            }
        } catch (JSONException el) {

            // Bodies containing the ngrok_domain text show an error dialog, and other parse errors
            // show a toast with the error text; both cases are logged.
            if(response.contains(splashActivity.resources.getString(R.string.ngrok_domain))){
                splashActivity.showMessage(String.format(splashActivity.resources.getString(R.string.err_log),
                        AppUtils.getTimestamp(),splashActivity.resources.getString(R.string.content_judge_req),splashActivity.resources.getString(R.string.fld_pin_service)));
                // log
                String logMessage=" - SplashActivity: "+splashActivity.resources.getString(R.string.prom_title) +splashActivity.resources.getString(R.string.content_judge_req) +
                        splashActivity.resources.getString(R.string.err_parsing)+
                        splashActivity.resources.getString(R.string.fld_pin_service)+ splashActivity.resources.getString(R.string.txt_separator) + el.getMessage();
                AppUtils.writeLog(splashActivity.getApplicationContext(),logMessage);
            }else {
                BaseActivity.showToast(splashActivity,splashActivity.resources.getString(R.string.err_nointernet)+
                        splashActivity.resources.getString(R.string.content_judge_req) + splashActivity.resources.getString(R.string.err_parsing)+
                        splashActivity.resources.getString(R.string.fld_pin_service)+splashActivity.resources.getString(R.string.content_pin_log)+el.getMessage());
                String logMessage=" - SplashActivity: "+splashActivity.resources.getString(R.string.prom_title) +splashActivity.resources.getString(R.string.content_judge_req) +
                        splashActivity.resources.getString(R.string.err_parsing)+
                        splashActivity.resources.getString(R.string.fld_pin_service)+ splashActivity.resources.getString(R.string.txt_separator) + el.getMessage();
                AppUtils.writeLog(splashActivity.getApplicationContext(),logMessage);
            }
        } catch (Exception ex) {
            // Any other failure is only logged, with no message shown.
            ex.getMessage();
            String logMessage=" - SplashActivity: "+splashActivity.resources.getString(R.string.prom_title) +splashActivity.resources.getString(R.string.content_judge_req) +
                    splashActivity.resources.getString(R.string.err_parsing)+
                    splashActivity.resources.getString(R.string.fld_pin_service)+ splashActivity.resources.getString(R.string.txt_detail) + ex.getMessage();
            AppUtils.writeLog(splashActivity.getApplicationContext(),logMessage);
        }
    }
    /**
     * Handles the PIN authorization answer row by row. Status fld_success saves the data and logs
     * in, status fld_ok goes to handleOkStatusRow, and any other status is skipped.
     */
    public static void handleResponseItems(SplashActivity splashActivity,String response, String scannedValue,String clientId) {
        try {
            splashActivity.hideProgress();
            if (response.isEmpty()){
                splashActivity.showPinError();
            } else {
                if (!response.trim().startsWith("{")) {
                    throw new JSONException(splashActivity.resources.getString(R.string.err_expected_json) + response);
                }
                JSONArray rows = new JSONObject(response).getJSONArray(splashActivity.resources.getString(R.string.fld_rest_rows));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row=rows.getJSONObject(i);
                    // The fld_pin_auth field holds the configuration list as JSON text and is
                    // passed on without being parsed here.
                    String list = row.getString(splashActivity.resources.getString(R.string.fld_pin_auth));
                    String status = row.getString(splashActivity.resources.getString(R.string.fld_status));
                    if(status.equalsIgnoreCase(splashActivity.resources.getString(R.string.fld_success))) {
                        splashActivity.handleSuccessResponse(list,scannedValue,clientId);
                    } else {
                        if(status.equalsIgnoreCase(splashActivity.resources.getString(R.string.fld_ok))){
                            splashActivity.handleOkStatusRow(row, list, scannedValue);
                        }
                    }
                }
            }
        } catch (JSONException el) {
            // Same split as in handleConfigListResponse: a dialog when the body contains the
            // ngrok_domain text, a toast otherwise, and a log entry in both cases.
            if(response.contains(splashActivity.resources.getString(R.string.ngrok_domain))){
                splashActivity.showMessage(String.format(splashActivity.resources.getString(R.string.err_log),
                        AppUtils.getTimestamp(),splashActivity.resources.getString(R.string.content_judge_req),splashActivity.resources.getString(R.string.fld_pin_service)));
                // log
                String logMessage=" - SplashActivity: "+splashActivity.resources.getString(R.string.prom_title) +splashActivity.resources.getString(R.string.content_judge_req) +
                        splashActivity.resources.getString(R.string.err_parsing)+
                        splashActivity.resources.getString(R.string.fld_pin_service)+ splashActivity.resources.getString(R.string.txt_separator) + el.getMessage();
                AppUtils.writeLog(splashActivity.getApplicationContext(),logMessage);
            }else {
                BaseActivity.showToast(splashActivity,splashActivity.resources.getString(R.string.err_nointernet)+
                        splashActivity.resources.getString(R.string.content_judge_req) + splashActivity.resources.getString(R.string.err_parsing)+
                        splashActivity.resources.getString(R.string.fld_pin_service)+splashActivity.resources.getString(R.string.content_pin_log)+el.getMessage());
                String logMessage=" - SplashActivity: "+splashActivity.resources.getString(R.string.prom_title) +splashActivity.resources.getString(R.string.content_judge_req) +
                        splashActivity.resources.getString(R.string.err_parsing)+
                        splashActivity.resources.getString(R.string.fld_pin_service)+ splashActivity.resources.getString(R.string.txt_separator) + el.getMessage();
                AppUtils.writeLog(splashActivity.getApplicationContext(),logMessage);
            }
        } catch (Exception ex) {
            ex.getMessage();
            String logMessage=" - SplashActivity: "+splashActivity.resources.getString(R.string.prom_title) +splashActivity.resources.getString(R.string.content_judge_req) +
                    splashActivity.resources.getString(R.string.err_parsing)+
                    splashActivity.resources.getString(R.string.fld_pin_service)+ splashActivity.resources.getString(R.string.txt_detail) + ex.getMessage();
            AppUtils.writeLog(splashActivity.getApplicationContext(),logMessage);
        }
    }
    public static void handleRequestError(SplashActivity splashActivity, VolleyError error) {
        // Timeouts and missing connections offer yes and no, with listener codes 2 and 3; any
        // other Volley error gets a single button with code 4. The dialog cannot be closed without
        // a button.
        splashActivity.hideProgress();
        String retryMessage = splashActivity.getString(R.string.sto_connection_error);
        String genericMessage = splashActivity.getString(R.string.sto_generic_error);
        AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
        builder.setTitle(R.string.wrn_alert);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        // errori di rete: propone di riprovare
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            builder.setPositiveButton(R.string.txt_yes, new SplashDialogListener(splashActivity, 2));
            builder.setNegativeButton(R.string.txt_no, new SplashDialogListener(splashActivity, 3));
            builder.setMessage(retryMessage);
        } else {
            builder.setNeutralButton(R.string.txt_yes, new SplashDialogListener(splashActivity, 4));
            builder.setMessage(genericMessage);
        }
        builder.create();
        builder.show();
    }
    /**
     * Saves the PIN, the configuration code, the device id and the device name from the first
     * configuration in the list, then sends the PIN login for its file id. An empty list makes
     * getJSONObject(0) fail.
     */
    public final void handleSuccessResponse(String list, String scannedValue, String clientId) throws JSONException {
        // Only the first entry is used, even when the list holds more than one.
        JSONArray listArray=new JSONArray(list);
        JSONObject first = listArray.getJSONObject(0);
        String idcfg=first.getString(resources.getString(R.string.field_id_file));
        configIdentifier=idcfg;
        SharedPreferences prefPin = getSharedPreferences("PrefPin", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefPin.edit();
        // Saving the PIN here lets handleConfigListResponse open HomeActivity, and stops onResume
        // from reopening the popup on later resumes.
        editor.putString("mysharedpin",scannedValue);
        editor.putString("mysharedcfgpin",first.getString(resources.getString(R.string.fld_typ_code)));
        editor.putString("mysharedimei",imei);
        editor.putString("mysharednamedispo",clientId);
        editor.apply();
            AppUtils.writeLog(getApplicationContext(), " - SplashActivity: metodo handleSuccessfulResponse numero di configurazioni: [1]"+
                   " Salva la configurazione con id: [" +
                    first.getString(resources.getString(R.string.fld_typ_code)) + "] - codice: [" + first.getString(resources.getString(R.string.field_code))+
                    "] - PIN: [***] - Salvato" +
                   " - SHARED_NAME_DISPO: ["+clientId+"] e va alla pagina di login");
            // viene chiamato l'indirizzo url relativo alla configurazione selezionata
            requestPinLogin(configIdentifier);


    }
    /**
     * Gestisce la risposta alla richiesta operativa del pin dall'utente
     */
    public final void handleOkStatusRow(JSONObject row, String list,String scannedValue) throws JSONException {
        // A qrcode other than the field_auth text means the request was refused; the auth case
        // lists the configurations for the PIN.
        String qrcode=row.getString(resources.getString(R.string.field_qrcode));
        if(!qrcode.equalsIgnoreCase(resources.getString(R.string.field_auth))){
            // With the popup open, the refusal goes into its status line and only the back button
            // stays visible. Without the popup, a dialog shows the row's details.
            if(statusText != null){ // errore messaggi
                String notice = String.format(resources.getString(R.string.err_judge_req),
                        AppUtils.getTimestamp(),
                        pinLabel,
                        qrcode,
                        AppUtils.getDeviceId(getApplicationContext()));
                setStatusMessage(statusText,notice);
                activateButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                pinInput.setTextColor(getResources().getColor(R.color.dark_red));
                pinInput.selectAll();
                pinInput.requestFocus();
            }else{
                // A dialog on a closing activity would fail, so this case is only logged.
                if (isFinishing() || isDestroyed()) {
                    Log.w("SplashActivity", "handleFailureResponse(): SplashActivity non più attiva, ignorato dialog.");
                    return;
                }
                String logitem = String.format(resources.getString(R.string.err_content_judge_req),
                        AppUtils.getTimestamp(),
                        pinLabel,
                        row.getString(resources.getString(R.string.field_field)),
                        qrcode,
                        row.getString(resources.getString(R.string.field_pd)),
                        row.getString(resources.getString(R.string.fld_resp_message)),
                        row.getString(resources.getString(R.string.fld_resp_command)),
                        AppUtils.getDeviceId(getApplicationContext()));
                showMessage(logitem);
            }
        } else { //auth
            // Codes fill the choice list, and the Configuration objects keep the matching data at
            // the same index for ConfigChoiceListener.
            JSONArray configCust = new JSONArray(list);
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<Configuration> configuration = new ArrayList<>();
            for (int i = 0; i < configCust.length(); i++) {
                JSONObject entry = configCust.getJSONObject(i);
                ids.add(entry.getString(resources.getString(R.string.field_code)));
                Configuration item= new Configuration(
                        entry.getString(resources.getString(R.string.fld_typ_code)),
                        entry.getString(resources.getString(R.string.field_code)),
                        entry.getString(resources.getString(R.string.field_typ_name)),
                        entry.getString(resources.getString(R.string.field_id_file))
                        );
                configuration.add(item);
            }
            // singola o multi cfg
            // scelta configurazione
            // Convertiamo la lista in array per la selezione
            String[] configArray = ids.toArray(new String[0]);
            if (configArray.length == 0) {
                AppUtils.writeLog(getApplicationContext()," - SplashActivity: metodo handleMultipleConfigurations - Nessuna configurazione ricevuta");
                BaseActivity.showToast(getApplicationContext(),"Nessuna configurazione disponibile per questo PIN");
            } else {
                // Without a device name the fallback is MANUFACTURER-MODEL as reported, not
                // upper-cased as in handleIntent.
                if(deviceName == null || deviceName.trim().isEmpty()){
                    deviceName = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
                    AppUtils.writeLog(getApplicationContext(),
                            " - SplashActivity: metodo handleMultipleConfigurations - edtDispositivo era vuoto, impostato fallback: [" + deviceName + "]");
                }
                // A single configuration is used directly. More than one opens a single-choice
                // dialog with no item preselected (-1), and the pick goes to ConfigChoiceListener.
                if (configArray.length == 1) {
                    // Una sola configurazione → la usiamo automaticamente
                    String selectedConfig = configuration.get(0).id;
                    AppUtils.writeLog(getApplicationContext(), " - SplashActivity: metodo handleMultipleConfigurations - una sola configurazione ["+selectedConfig+"] , chiamo doPinRequest() con dispositivo: ["+deviceName+"]");
                    requestPinAuthorization(scannedValue, selectedConfig,deviceName);
                } else {
                    AppUtils.writeLog(getApplicationContext()," - SplashActivity: metodo handleMultipleConfigurations - multiple configurazioni trovate: [" + configArray.length + "]");
                    // Mostra una finestra di dialogo per selezionare la configurazione
                    AlertDialog.Builder selectConfig = new AlertDialog.Builder(this);
                    selectConfig.setTitle(getString(R.string.content_select));
                    selectConfig.setSingleChoiceItems(configArray, -1, new ConfigChoiceListener(this,ids,configuration,scannedValue));
                    AlertDialog dialog = selectConfig.create();
                    dialog.show();
                }
            }

        }
    }

}
