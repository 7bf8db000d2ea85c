package it.htg.autobollettazione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.barcode.HardwareScanner;
import app.codescanner.GmsBarcodeScanner;
import app.database.DatabaseHelper;
import app.model.OptionItem;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.solmero.SolmeRoManager;
import app.solmero.WorkDateStore;
import app.util.AppUtils;
import it.htg.autobollettazione.activity.DisclaimerActivity;
import it.htg.autobollettazione.activity.HomeActivity;
import it.htg.autobollettazione.activity.SplashActivity;

/** Splash flow J1-J5: disclaimer, camera and network checks, PIN activation, requests, Home. */
public class SplashFlowTest extends AppTestBase {
    /**
     * Each start() replaces this, so pause() and resume() in the helpers always act on the screen
     * built last.
     */
    protected ActivityController<SplashActivity> controller;

    protected SplashActivity start(Intent intent, boolean disclaimerAccepted) {
        // Written before the screen is built, because the screen reads it while it is created:
        // false makes it open the terms first (J1).
        app.getSharedPreferences("user_conditions", 0).edit().putBoolean("disclaimer_accepted", disclaimerAccepted).commit();
        while (shadowOf(app).getNextStartedActivity() != null) { } // the screens started before this one are not its own
        // setup() runs create, start and resume, so any dialog shown while resuming already exists
        // when this returns.
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    protected SplashActivity start() {
        return start(new Intent(), true);
    }

    protected static <T extends android.view.View> T find(SplashActivity a, int id) {
        // Looks only inside the PIN popup, so it needs a screen whose pinDialog is set; before
        // that it throws a NullPointerException.
        return a.pinDialog.findViewById(id);
    }

    protected static void type(SplashActivity a, String pin, String name) {
        ((EditText) find(a, R.id.edtPin)).setText(pin);
        ((EditText) find(a, R.id.edtDispositivo)).setText(name);
    }

    /** The latest alert shown by this screen that is neither the PIN popup nor a progress dialog, or null. */
    protected static AlertDialog alert(SplashActivity a) {
        // This list holds the dialogs of every screen built in the test, dismissed ones included,
        // hence the owner and isShowing checks.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walked from the end so the most recently shown match wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // ProgressDialog extends AlertDialog, so it has to be excluded by name.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d != a.pinDialog && d.isShowing() && ownerOf(d) == a) return (AlertDialog) d;
        }
        return null;
    }

    private static Context ownerOf(Dialog d) {
        // A dialog's context is a wrapper around the activity; it is unwrapped until an Activity
        // is reached, and a chain without one returns a context that never equals the screen.
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
    }

    protected static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    protected static boolean homeOpened(SplashActivity a) {
        // peek leaves the intent queued, so idleUntil can poll this and the test can assert it
        // again afterwards.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    protected static String pref(Activity a, String key) {
        // A missing key gives "", which is what the tests compare against for "not saved".
        return a.getSharedPreferences("PrefPin", 0).getString(key, "");
    }

    @SuppressWarnings("unchecked")
    protected static String classes() {
        StringBuilder b = new StringBuilder();
        // The labels are joined with a trailing ';'. After the one-configuration PIN this gives
        // "<content_title>;Classe A;Classe B;Classe C;".
        for (OptionItem o : (List<OptionItem>) ShapeModelFactory.getInstance().topRightSize) b.append(o.label).append(';');
        return b.toString();
    }

    // J1: first start shows the terms; refusing closes the app, accepting saves the flag and goes on to the PIN popup.
    @Test
    public void j1DisclaimerRefuseThenAccept() {
        // Both answers run in one test. Each pass builds a new screen and rewrites the flag to
        // false first.
        for (boolean accept : new boolean[]{false, true}) {
            SplashActivity splash = start(new Intent(), false);
            Intent terms = shadowOf(splash).getNextStartedActivityForResult().intent;
            assertEquals(DisclaimerActivity.class.getName(), terms.getComponent().getClassName());
            // No PIN popup while the terms are open.
            assertNull(splash.pinDialog);
            DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, terms).setup().get();
            disclaimer.findViewById(accept ? R.id.btnAccettaDisclaimer : R.id.btnRifiutaDisclaimer).performClick();
            assertTrue(disclaimer.isFinishing());
            // The result is delivered as the system delivers it: the screen is paused, receives
            // it, then resumes.
            controller.pause();
            shadowOf(splash).receiveResult(terms, shadowOf(disclaimer).getResultCode(), null);
            controller.resume();
            assertEquals(accept, app.getSharedPreferences("user_conditions", 0).getBoolean("disclaimer_accepted", false));
            assertEquals(!accept, splash.isFinishing());
            assertEquals(accept, splash.pinDialog != null && splash.pinDialog.isShowing());
        }
    }

    // J2: without the camera permission it is asked; refused -> rationale (Sì asks again, Esci closes); granted -> PIN popup.
    // Without a network the network dialog is shown and its button opens the roaming settings.
    @Test
    public void j2CameraPermissionAndNetworkCheck() {
        // Denied before start() so the check made at start finds no permission.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = start();
        answerPermission(splash, false);
        AlertDialog rationale = alert(splash);
        assertEquals(splash.getString(R.string.prom_message3), message(rationale));
        click(rationale, AlertDialog.BUTTON_POSITIVE);
        // Granted before the second answer so the permission state agrees with the result
        // reported.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(splash, true);
        assertTrue(splash.pinDialog.isShowing());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity refused = start();
        answerPermission(refused, false);
        click(alert(refused), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(refused.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A null active network is how the screen sees "offline".
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity offline = start();
        AlertDialog network = offline.pinDialog; // the network dialog is held where the PIN popup goes
        assertEquals(offline.getString(2131952073), message(network));
        // Offline, the PIN popup's input is never built.
        assertNull(offline.pinInput);
        click(network, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(offline).getNextStartedActivity().getAction());
    }

    /** The host's part of the system permission screen: the screen pauses, gets the answer, resumes. */
    private void answerPermission(SplashActivity a, boolean granted) {
        Intent request = null;
        // Every queued start-for-result is drained and the last permission request is kept, so
        // older intents cannot be mistaken for it.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; )
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) request = r.intent;
        assertNotNull("camera permission asked", request);
        controller.pause();
        // The names and results arrays pair up by position and must have the same length.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        controller.resume();
    }

    // J3 + J5: PIN and device name typed, Attiva -> one configuration taken at once -> configuration list -> Home.
    @Test
    public void j3PinPopupActivatesAndOpensHome() throws Exception {
        SplashActivity splash = start();
        assertTrue(splash.pinDialog.isShowing());
        type(splash, "12345678", "tablet 1");
        // btnCancella is the button that sends (Attiva) in these flows.
        find(splash, R.id.btnCancella).performClick();
        // The replies arrive off the main thread, so the test idles until Home is started instead
        // of asserting at once.
        idleUntil(() -> homeOpened(splash));
        assertTrue(homeOpened(splash));
        assertNull(alert(splash)); // one configuration: no choice asked
        assertTrue(splash.isFinishing());
        assertEquals("12345678", pref(splash, "mysharedpin"));
        assertEquals("101", pref(splash, "mysharedcfgpin"));
        // The device name is saved in upper case ("tablet 1" -> "TABLET 1").
        assertEquals("TABLET 1", pref(splash, "mysharednamedispo"));
        assertEquals(splash.getString(R.string.content_title) + ";Classe A;Classe B;Classe C;", classes());
    }

    // J3: Enter pressed once in the PIN field (its key-down and key-up) sends the PIN once.
    @Test
    public void j3EnterKeySendsPinOnce() throws Exception {
        SplashActivity splash = start();
        type(splash, "12345678", "tablet 1");
        // Counts queued requests. A key handler that reacts to both key-down and key-up would make
        // this 2.
        AtomicInteger queued = new AtomicInteger();
        NetworkManager.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
        });
        EditText pin = find(splash, R.id.edtPin);
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, queued.get());
        // The flow is left to finish so no reply lands in the next test.
        idleUntil(() -> homeOpened(splash));
    }

    // J3: PIN from a link: the popup takes the link's PIN and asks for the missing device name.
    @Test
    public void j3PinFromLink() throws Exception {
        // %20 decodes to a space, so the link carries "1234 5678".
        SplashActivity splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("autobollettazione://attiva?pin=1234%205678")), true);
        // The field shows the PIN as received, but it is saved without the space (221).
        assertEquals("1234 5678", ((EditText) find(splash, R.id.edtPin)).getText().toString());
        // The toast appears at once, because the link gives no device name.
        assertEquals(splash.getString(R.string.err_incomplete), ShadowToast.getTextOfLatestToast());
        assertEquals(splash.getString(R.string.err_name_missing), ((EditText) find(splash, R.id.edtDispositivo)).getError().toString());
        ((EditText) find(splash, R.id.edtDispositivo)).setText("furgone 2");
        find(splash, R.id.btnCancella).performClick();
        idleUntil(() -> homeOpened(splash));
        assertTrue(homeOpened(splash));
        assertEquals("12345678", pref(splash, "mysharedpin"));
    }

    // J3: QR code read by the scanner into the focused PIN field, then sent at once.
    @Test
    public void j3ScannedQrCode() throws Exception {
        SplashActivity splash = start();
        ((EditText) find(splash, R.id.edtDispositivo)).setText("palmare");
        // The scanned text goes to the focused field, so the PIN field has to hold focus first.
        assertTrue(find(splash, R.id.edtPin).hasFocus());
        // The leading space and trailing newline are dropped before saving ("12345678").
        GmsBarcodeScanner.setNextCode(" 12345678\n");
        find(splash, R.id.btnVerifica).performClick();
        idleUntil(() -> homeOpened(splash));
        assertTrue(homeOpened(splash));
        assertEquals("12345678", pref(splash, "mysharedpin"));
        assertEquals("PALMARE", pref(splash, "mysharednamedispo"));
    }

    // J3: PIN typed, device name read by the hardware scanner into its focused field: the typed PIN is sent.
    @Test
    public void j3TypedPinScannedDeviceName() throws Exception {
        SplashActivity splash = start();
        ((EditText) find(splash, R.id.edtPin)).setText("12345678");
        // Focus decides which field receives the scan; the scan alone triggers the send, with no
        // button press.
        find(splash, R.id.edtDispositivo).requestFocus();
        HardwareScanner.scan("palmare 3");
        idleUntil(() -> homeOpened(splash));
        assertEquals("12345678", pref(splash, "mysharedpin"));
    }

    // J3: a PIN with several configurations offers them in a choice dialog; the chosen one is activated.
    @Test
    public void j3SeveralConfigurationsOfferedInChoiceDialog() throws Exception {
        SplashActivity splash = start();
        type(splash, "87654321", "tablet 2");
        find(splash, R.id.btnCancella).performClick();
        // With several configurations the flow stops at the choice dialog, so the test waits for
        // it, not for Home.
        idleUntil(() -> alert(splash) != null);
        AlertDialog choice = alert(splash);
        assertEquals(splash.getString(R.string.content_select), String.valueOf(shadowOf(choice).getTitle()));
        assertEquals("RITIRI", String.valueOf(shadowOf(choice).getItems()[1]));
        shadowOf(choice).clickOnItem(1);
        idleUntil(() -> homeOpened(splash));
        assertTrue(homeOpened(splash));
        // Item 1 is configuration 102; its list has the single class "Ritiro".
        assertEquals("102", pref(splash, "mysharedcfgpin"));
        assertEquals(splash.getString(R.string.content_title) + ";Ritiro;", classes());
    }

    // J3: empty fields are refused with field errors and nothing is sent; an unknown PIN shows the server's
    // message in the popup, and Riprova clears the PIN for another try.
    @Test
    public void j3EmptyFieldsAndWrongPin() throws Exception {
        SplashActivity splash = start();
        find(splash, R.id.btnCancella).performClick();
        assertEquals(splash.getString(R.string.err_pin_missing), ((EditText) find(splash, R.id.edtPin)).getError().toString());
        assertEquals(splash.getString(R.string.err_name_missing), ((EditText) find(splash, R.id.edtDispositivo)).getError().toString());
        // No progress dialog means no request was sent.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));

        type(splash, "99999999", "tablet 3");
        find(splash, R.id.btnCancella).performClick();
        TextView status = find(splash, R.id.lblStatus);
        idleUntil(() -> status.getVisibility() == android.view.View.VISIBLE);
        assertTrue(status.getText().toString().contains("PIN non riconosciuto"));
        assertEquals(android.view.View.GONE, find(splash, R.id.btnCancella).getVisibility());
        Button retry = find(splash, R.id.btnConferma);
        assertEquals(android.view.View.VISIBLE, retry.getVisibility());
        // A refused PIN saves nothing and does not open Home.
        assertEquals("", pref(splash, "mysharedpin"));
        assertFalse(homeOpened(splash));
        retry.performClick();
        assertEquals("", ((EditText) find(splash, R.id.edtPin)).getText().toString());
        assertEquals(android.view.View.GONE, status.getVisibility());
        assertEquals(android.view.View.VISIBLE, find(splash, R.id.btnCancella).getVisibility());
    }

    // J3: the demo button activates the demo PIN with the demo device name.
    @Test
    public void j3DemoButton() throws Exception {
        SplashActivity splash = start();
        // btnChiudi is the demo button here.
        find(splash, R.id.btnChiudi).performClick();
        idleUntil(() -> homeOpened(splash));
        assertTrue(homeOpened(splash));
        assertEquals(splash.getString(2131952186), pref(splash, "mysharedpin"));
        assertEquals(splash.getString(2131952175), pref(splash, "mysharednamedispo"));
    }

    // J4: the access code asks for activation, then the XML configuration (saved), then activation again,
    // whose "already active" reply redirects to Home after a second.
    @Test
    public void j4ActivationSavesConfigurationAndRedirects() throws Exception {
        SplashActivity splash = start();
        type(splash, "attiva", "tablet 4");
        find(splash, R.id.btnCancella).performClick();
        idleUntil(() -> splash.getString(R.string.err_redirect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(splash.getString(R.string.err_redirect), ShadowToast.getTextOfLatestToast());
        java.util.Map<String, ?> settings = app.getSharedPreferences("ApiClientProvider", 0).getAll();
        // The saved configuration values are kept under ApiClientProvider.
        assertTrue(settings.containsValue("CL0001") && settings.containsValue("AG01"));
        assertFalse(homeOpened(splash));
        // Home is started one second after the "already active" toast. idleFor advances the main
        // looper's clock by that second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(homeOpened(splash));
        assertEquals("ATTIVA", pref(splash, "mysharedpin"));
        // -1 is the default, so 0 proves retryCount was written as 0, not just left missing.
        assertEquals(0, splash.getSharedPreferences("PrefPin", 0).getInt("retryCount", -1));
    }

    // J5: a stored PIN at start is sent again; on the first start of a new day yesterday's photos, measures,
    // groups and group counter are cleared before Home opens; a later start the same day keeps them.
    @Test
    public void j5StoredPinOpensHomeAndNewDayClearsYesterday() throws Exception {
        app.getSharedPreferences("PrefPin", 0).edit().putString("mysharedpin", "12345678")
                .putString("mysharedcfgpin", "101").putString("mysharednamedispo", "TABLET 5").commit();
        // A date long past makes the first pass a new day. That pass stores today, so the second
        // pass is the same day.
        WorkDateStore.getInstance(app).saveDate("01/01/2000");
        for (boolean newDay : new boolean[]{true, false}) {
            // The photos, measures, groups and counter are recreated on each pass, so each pass
            // checks its own clearing.
            java.io.File gallery = new java.io.File(AppUtils.getOrCreateDirectory(app, "image"), "Gallery");
            gallery.mkdirs();
            assertTrue(new java.io.File(gallery, "1_foto 1.jpg").createNewFile());
            MeasureManager.getInstance(app).saveMeasure("1", "120x80", "1", "120", "80", "100", "50", "1");
            SolmeRoManager.getInstance(app).saveSolmeRo("1", "Classe A", "", "", "false");
            app.getSharedPreferences("PrefGruppoFoto", 0).edit().putInt("mysharedNumeroGruppo", 4).commit();

            SplashActivity splash = start();
            // A stored PIN skips the PIN popup.
            assertNull(splash.pinInput);
            idleUntil(() -> homeOpened(splash));
            assertTrue(homeOpened(splash));
            assertEquals(splash.getString(R.string.content_title) + ";Classe A;Classe B;Classe C;", classes());
            assertEquals(AppUtils.getTodayDate(), WorkDateStore.getInstance(app).getStoredDate());
            assertEquals(!newDay, gallery.exists());
            assertEquals(newDay ? 0 : 1, rows("misure"));
            assertEquals(newDay ? 0 : 1, rows("solmero"));
            // -1 is the default, so it means the counter was removed.
            assertEquals(newDay ? -1 : 4, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", -1));
            // Leftover rows are cleared so the next pass, and the next test, start with empty
            // tables.
            MeasureManager.getInstance(app).clearAllMeasures();
            SolmeRoManager.getInstance(app).clearAllSolmeRo();
        }
    }

    private long rows(String table) {
        return android.database.DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), table);
    }
}
