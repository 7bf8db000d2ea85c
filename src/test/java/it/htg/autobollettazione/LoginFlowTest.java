package it.htg.autobollettazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.TimeoutError;

import app.barcode.HardwareScanner;
import app.codescanner.GmsBarcodeScanner;
import app.callbacks.LoginResponseListener;
import app.solmero.AppSettings;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.ScanDocActivity;

/** J13: operator login (init, SPE, ScanDoc) and its error paths. */
public class LoginFlowTest extends AppTestBase {

    private LoginActivity login() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static boolean scanDocStarted(LoginActivity a) {
        // peekNextStartedActivity leaves the intent queued; null means nothing has started yet.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(ScanDocActivity.class.getName());
    }

    @Test
    public void j13_operatorLogin_typedScannedAndReadCodes() throws Exception {
        LoginActivity a = login();
        // empty code refused
        a.findViewById(R.id.buttonLogin).performClick();
        // The empty code is refused with the user-code error, and the login button is then
        // disabled.
        assertEquals(app.getString(R.string.IDS_USER_CODE_ERROR), lastMessage());
        assertFalse(a.findViewById(R.id.buttonLogin).isEnabled());
        // typed code: init OK, SPE, ScanDoc
        a.pinEditText.setText("op001");
        // Typing a code enables the button again.
        assertTrue(a.findViewById(R.id.buttonLogin).isEnabled());
        a.findViewById(R.id.buttonLogin).performClick();
        // The requests are asynchronous, so the test waits until ScanDocActivity is started.
        idleUntil(() -> scanDocStarted(a));
        assertTrue(scanDocStarted(a));
        // A logged SPE response shows the second request ran before ScanDoc.
        assertTrue(logged("doSpeRequest onResponse") > 0);
        // Consumes the started intent so the next scanDocStarted check sees only the next login.
        shadowOf(a).getNextStartedActivity();
        // scan button fills the code and logs in
        GmsBarcodeScanner.setNextCode("OP002");
        a.findViewById(R.id.buttonBluetooth).performClick();
        idle();
        // The scanned code fills the field as read, upper case kept.
        assertEquals("OP002", a.pinEditText.getText().toString());
        idleUntil(() -> scanDocStarted(a));
        assertTrue(scanDocStarted(a));
        shadowOf(a).getNextStartedActivity();
        // hardware reader fills the focused code field and logs in
        a.pinEditText.requestFocus();
        HardwareScanner.scan("OP001");
        assertEquals("OP001", a.pinEditText.getText().toString());
        idleUntil(() -> scanDocStarted(a));
        assertTrue(scanDocStarted(a));
        // tapping the device id copies it
        TextView id = a.findViewById(R.id.tvDeviceId);
        id.performClick();
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The device id is copied to the clipboard, and the toast names it too.
        assertEquals("dev-test-1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("dev-test-1"));
    }

    @Test
    public void networkCheck_offlineShowsTheNetworkDialogAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, so the network dialog is already shown once the
        // activity is set up.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity a = login();
        assertEquals(app.getString(R.string.msg_no_rete), String.valueOf(shadowOf(a.currentDialog).getMessage()));
        // The neutral button opens the data roaming settings.
        a.currentDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        a.currentDialog.dismiss();
        // With airplane mode on, a login shows the airplane dialog instead of sending.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        a.pinEditText.setText("OP001");
        a.findViewById(R.id.buttonLogin).performClick();
        assertTrue(a.currentDialog.isShowing());
        assertEquals(app.getString(R.string.msg_modalita_aereo), String.valueOf(shadowOf(a.currentDialog).getMessage()));
        a.currentDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        // No init was logged and no activity started, so neither dialog let a request through.
        assertEquals(0, logged("TrasmissionInitRequest"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j13_backupReply_retriesEveryMinuteThenGoesOn() throws Exception {
        server.setBackup(true);
        LoginActivity a = login();
        a.pinEditText.setText("OP001");
        a.findViewById(R.id.buttonLogin).performClick();
        idleUntil(() -> a.progressDialog != null && a.progressDialog.isShowing());
        assertTrue(a.progressDialog.isShowing());
        // A prefix of the backup message as it is logged; the count of log lines counts attempts.
        String backup = "Il palmare non";
        idleUntil(() -> logged(backup) == 1);
        // At 59 seconds nothing has been retried; the 60th second triggers retry 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, a.retryCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, a.retryCount);
        idleUntil(() -> logged(backup) == 2);
        assertEquals(2, logged(backup));
        assertFalse(scanDocStarted(a));
        // The server answers normally from now on, so the retry after the next minute goes through
        // to ScanDoc.
        server.setBackup(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> scanDocStarted(a));
        assertTrue(scanDocStarted(a));
        assertFalse(a.progressDialog.isShowing());
        // The successful retry leaves the count at 2.
        assertEquals(2, a.retryCount);
    }

    @Test
    public void backupReply_givesUpAfterTenAttempts() throws Exception {
        server.setBackup(true);
        LoginActivity a = login();
        a.pinEditText.setText("OP001");
        a.findViewById(R.id.buttonLogin).performClick();
        String backup = "Il palmare non";
        // Ten attempts, each waited for in the log and then followed by a minute of fake time.
        for (int i = 1; i <= 10; i++) {
            int n = i;
            idleUntil(() -> logged(backup) == n);
            assertEquals(n, logged(backup));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        // After the tenth attempt login stops, closes the progress dialog and shows the failure
        // toast.
        assertEquals(10, a.retryCount);
        assertFalse(a.progressDialog.isShowing());
        assertEquals("Fallito dopo 10 tentativi.", ShadowToast.getTextOfLatestToast());
        // Five more minutes bring no eleventh attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(10, logged(backup));
        assertFalse(scanDocStarted(a));
    }

    @Test
    public void initErrors_unknownReplyTimeoutAndRefusedConnection() throws Exception {
        LoginActivity a = login();
        a.pinEditText.setText("OP001");
        // a reply that is neither OK/SI nor the backup message: network error message
        new LoginResponseListener(a).onResponse("<init><status>NO</status><message>sconosciuto</message></init>");
        idle();
        assertEquals(app.getString(R.string.messaggio_errore_rete), lastMessage());
        assertFalse(scanDocStarted(a));
        // a timeout asks to retry; "Si" sends the init again and goes on
        new LoginResponseListener(a).onErrorResponse(new TimeoutError());
        AlertDialog d = a.currentDialog;
        assertEquals(app.getString(R.string.messaggio_errore_connessione), String.valueOf(shadowOf(d).getMessage()));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> scanDocStarted(a));
        assertTrue(scanDocStarted(a));
        shadowOf(a).getNextStartedActivity();
        // a refused connection (after the one resend) gives the same retry question
        AppSettings.getInstance(app).serverUrl = "http://127.0.0.1:1";
        a.findViewById(R.id.buttonLogin).performClick();
        // Waits for a new dialog, not the one from the timeout.
        idleUntil(() -> a.currentDialog != d && a.currentDialog != null && a.currentDialog.isShowing());
        assertEquals(app.getString(R.string.messaggio_errore_connessione), String.valueOf(shadowOf(a.currentDialog).getMessage()));
        // a server error reply (not a connection problem): the unexpected-error message
        AlertDialog refused = a.currentDialog;
        AppSettings.getInstance(app).serverUrl = server.baseUrl() + "/rivelio/companies";
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> a.currentDialog != refused);
        assertEquals(app.getString(R.string.messaggio_errore_imprevisto), String.valueOf(shadowOf(a.currentDialog).getMessage()));
        assertFalse(scanDocStarted(a));
    }
}
