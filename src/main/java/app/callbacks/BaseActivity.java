/*
 * Every screen adds itself to NetworkManager's shared activities list in onCreate and removes
 * itself in releaseResources when destroyed. Between onResume and onPause it is HardwareScanner's
 * listener, so codes from the built-in reader reach its onBarcodeEvent. The options menu is built
 * per screen with most items hidden, and each selection is logged and then opens the matching
 * dialog, message or upload. Messages and progress dialogs are skipped once the screen is
 * finishing or destroyed, so a reply that arrives after the screen closes shows nothing.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.barcode.BarcodeEvent;
import app.barcode.HardwareScanner;
import app.solmero.NetworkManager;
import app.util.AppUtils;

import it.htg.autobollettazione.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Vector;

/**
 * Base of the app's screens: the common menu and its dialogs (PIN, settings password, log
 * sending), progress and messages, and the three hooks a screen implements: camera permission
 * granted, permission denied, code read by the built-in barcode reader.
 */
public abstract class BaseActivity extends ComponentActivity {

    // Never set; the log receiver and the upload callback read it into unused locals.
    public static int activityCode;

    /**
     * Set in onCreate and null before it.
     */
    public Resources resources;
    /**
     * Screens assign it; only dismissCurrentDialog reads it here.
     */
    public AlertDialog currentDialog;
    // menuItem is the online/offline item; the others start hidden and each screen shows its own.
    public MenuItem menuItem, pinMenuItem, logMenuItem, helpMenuItem, sendDataMenuItem,
            sendPhotosMenuItem, photoSummaryMenuItem, settingsMenuItem;
    // PIN dialog of the menu
    public AlertDialog inputDialog;
    /**
     * Created anew each time showCodeDialog opens the PIN dialog.
     */
    public EditText codeInput;
    /**
     * The last confirmed PIN, trimmed and in upper case.
     */
    public String enteredCode;
    public Button confirmButton, inputBackButton;
    /**
     * Set when the PIN dialog opens; while it is true, showCodeDialog does nothing.
     */
    public boolean dialogShown;
    /**
     * At most one progress dialog is held, because showProgress closes the previous one first.
     */
    private ProgressDialog progress;

    public abstract void onPermissionGranted();

    /**
     * onRequestPermissionsResult passes 1 here for a refusal or an empty result.
     */
    public abstract void onPermissionDenied(int reason);

    public abstract void onBarcodeEvent(BarcodeEvent event);

    // A link that opened the screen; only SplashActivity reads it, once its PIN popup exists.
    public void handleIntent(Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        NetworkManager manager = NetworkManager.getInstance(getApplicationContext());
        // The list is shared by all screens and is created by the first screen that finds it
        // missing.
        if (manager.activities == null) {
            manager.activities = new Vector<>();
        }
        manager.activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on every resume and cleared on pause, so codes are handled only
        // while this screen is in front.
        HardwareScanner.setListener(this::onBarcodeEvent);
    }

    @Override
    protected void onPause() {
        // The listener is cleared before super.onPause, so no code reaches a screen that is
        // leaving the foreground.
        HardwareScanner.setListener(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the dialogs are dismissed while the window still exists.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so each request is expected to ask for one permission;
        // an empty result, as from a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            onPermissionDenied(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menuItem = menu.findItem(R.id.menu_status);
        pinMenuItem = menu.findItem(R.id.menu_pin);
        logMenuItem = menu.findItem(R.id.menu_log);
        helpMenuItem = menu.findItem(R.id.menu_help);
        sendDataMenuItem = menu.findItem(R.id.menu_send_data);
        sendPhotosMenuItem = menu.findItem(R.id.menu_send_photos);
        photoSummaryMenuItem = menu.findItem(R.id.menu_photo_summary);
        settingsMenuItem = menu.findItem(R.id.menu_settings);
        // Every id in this array must exist in main_menu, because a missing item comes back null
        // and setVisible would then fail.
        for (MenuItem item : new MenuItem[]{pinMenuItem, logMenuItem, helpMenuItem, sendDataMenuItem, sendPhotosMenuItem, photoSummaryMenuItem}) {
            item.setVisible(false);
        }
        // The icon shows the network state at the moment the menu is built.
        menuItem.setIcon(NetworkManager.getInstance(getApplicationContext()).isNetworkAvailable() ? R.drawable.online : R.drawable.offline);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every selection is logged with its title before it is handled.
        AppUtils.writeLog(getApplicationContext(), " - BaseActivity: voce di menu " + item.getTitle());
        if (id == R.id.menu_pin) {
            showCodeDialog();
        } else if (id == R.id.menu_log) {
            // BaseMenuListener with mode 1 runs only when "Sì" is pressed; "No" just closes the
            // dialog.
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Inviare i file di log al server?")
                    .setPositiveButton(R.string.txt_si, new BaseMenuListener(this, 1))
                    .setNegativeButton(R.string.txt_no, null).show();
        } else if (id == R.id.menu_help) {
            showMessage(getString(R.string.app_name) + " " + AppUtils.getAppVersion(this)
                    + "\nID dispositivo: " + AppUtils.getDeviceId(this));
        } else if (id == R.id.menu_send_data || id == R.id.menu_send_photos) {
            // Both send items start the same upload, sendGroupsToRivelio with an empty argument,
            // and only when a network is available.
            if (!NetworkManager.getInstance(getApplicationContext()).isNetworkAvailable()) {
                showMessage(getString(R.string.msg_no_rete));
                return true;
            }
            // Any exception while starting the send is shown as a message; the toast means only
            // that the send was started.
            try {
                NetworkManager.getInstance(getApplicationContext()).sendGroupsToRivelio("");
                showToast(this, "Invio dei gruppi in corso");
            } catch (Exception e) {
                showMessage("Invio non riuscito: " + e.getMessage());
            }
        } else if (id == R.id.menu_photo_summary) {
            // Counts the entries of the Gallery folder inside the image directory; a missing
            // folder makes listFiles return null, which is shown as 0.
            File[] photos = new File(AppUtils.getOrCreateDirectory(this, "image"), "Gallery").listFiles();
            showMessage("Foto inviate oggi: " + (photos == null ? 0 : photos.length));
        } else if (id == R.id.menu_settings) {
            EditText password = new EditText(this);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The password field and mode 0 are handed to ConfirmClickListener, which runs when
            // "Sì" is pressed.
            new AlertDialog.Builder(this).setTitle("Password impostazioni").setView(password)
                    .setPositiveButton(R.string.txt_si, new ConfirmClickListener(this, password, 0))
                    .setNegativeButton(R.string.txt_no, null).show();
        } else if (id == R.id.menu_airplane) {
            // Airplane and roaming run BaseMenuListener at once with modes 2 and 3, without a
            // confirmation dialog, passing a null dialog.
            new BaseMenuListener(this, 2).onClick(null, 0);
        } else if (id == R.id.menu_roaming) {
            new BaseMenuListener(this, 3).onClick(null, 0);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // PIN dialog: Conferma is enabled only with a PIN typed; Indietro clears the PIN, then closes.
    public void showCodeDialog() {
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        codeInput = new EditText(this);
        codeInput.setSingleLine(true);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The buttons get null listeners here and real ones after show(), because getButton
        // returns them only once the dialog is shown, and a listener set on the button itself
        // keeps a click from closing the dialog automatically.
        inputDialog = new AlertDialog.Builder(this).setTitle("Inserire il PIN").setView(codeInput)
                .setPositiveButton("Conferma", null).setNegativeButton("Indietro", null).create();
        inputDialog.setOnShowListener(new CodeDialogShowListener(this, new TextChangeWatcher(this, 0), "PIN"));
        // DismissListener with mode 0 runs on every close, whichever button or back press caused
        // it.
        inputDialog.setOnDismissListener(new DismissListener(this, 0));
        inputDialog.show();
        confirmButton = inputDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        inputBackButton = inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The button starts disabled; isInputValid is the test for a typed PIN.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(view -> processInput("PIN"));
        inputBackButton.setOnClickListener(new DialogClickListener(0, this));
    }

    public boolean isInputValid() {
        // Input made only of blanks counts as empty, e.g. "  " is not valid.
        return codeInput != null && !StringTable.readText(codeInput).isEmpty();
    }

    public void processInput(String logTag) {
        enteredCode = StringTable.getOperatorCode(codeInput);
        AppUtils.writeLog(getApplicationContext(), " - BaseActivity: metodo processInput " + logTag);
        // The dialog closes before the check, so the result message appears over the screen rather
        // than over the dialog.
        inputDialog.dismiss();
        handleInput(enteredCode);
    }

    // The stored activation PIN shows the device's configuration; any other code is refused.
    public void handleInput(String code) {
        SharedPreferences prefPin = getSharedPreferences("PrefPin", MODE_PRIVATE);
        // The empty-code test keeps an empty entry from matching when no PIN is stored, since the
        // default is then empty as well.
        if (!code.isEmpty() && code.equalsIgnoreCase(prefPin.getString("mysharedpin", ""))) {
            showMessage("Configurazione: " + prefPin.getString("mysharedcfgpin", "")
                    + "\nDispositivo: " + prefPin.getString("mysharednamedispo", "")
                    + "\nID dispositivo: " + AppUtils.getDeviceId(this));
        } else {
            showMessage("PIN errato");
        }
    }

    public void showMessage(String message) {
        // Showing a dialog for a window that is closing fails, so such messages are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public void showProgress(String message) {
        hideProgress();
        if (!isFinishing() && !isDestroyed()) {
            // The dialog is indeterminate and not cancellable, so it stays until hideProgress is
            // called.
            progress = ProgressDialog.show(this, getString(R.string.app_name), message, true, false);
        }
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next showProgress
        // starts fresh.
        progress = null;
    }

    // Closes the dialogs and stops the online/offline updates of this screen.
    public void releaseResources() {
        dismissCurrentDialog();
        hideProgress();
        if (inputDialog != null && inputDialog.isShowing()) {
            // Dismissing the PIN dialog also runs its DismissListener.
            inputDialog.dismiss();
        }
        NetworkManager manager = NetworkManager.getInstance(getApplicationContext());
        if (manager.activities != null) {
            // This does nothing when the screen is not in the list.
            manager.activities.remove(this);
        }
    }

    // Shows the text on a coloured background; SplashClickListener resets it.
    public void setStatusMessage(TextView view, String message) {
        view.setText(message);
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(Color.parseColor("#FFF2CC"));
    }

    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, and then nothing happens.
        hideKeyboard(getCurrentFocus());
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the view tells the input manager which window's keyboard to
            // hide.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // A scanned or typed code without blanks and control characters, e.g. " AB 12\n" gives "AB12".
    public static String formatCode(String code) {
        // A null code gives an empty string.
        return code == null ? "" : code.replaceAll("[\\s\\p{Cntrl}]", "");
    }

    // Reply of a request sent for a screen: its JSON is shown in a message.
    public static void handleResponse(BaseActivity activity, String reply) throws JSONException {
        // A reply that is not a JSON object throws JSONException to the caller; otherwise it is
        // shown indented by two spaces.
        activity.showMessage(new JSONObject(reply).toString(2));
    }

    // The PIN of a link, percent-decoded.
    public static String decodeValue(String value) {
        // For example, "a%20b" gives "a b".
        return Uri.decode(value);
    }
}
