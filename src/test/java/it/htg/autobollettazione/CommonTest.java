/*
 * Robolectric tests of the shared screens and services: the options menus of Login and ScanDoc,
 * the settings screen's checks and fallbacks, the auto-send and log services, and the daily log
 * file. Each test starts from AppTestBase's fresh server, preferences and singletons. Helpers here
 * put a pending group on disk and in the managers, switch connectivity with a broadcast, and press
 * menu items or dialog buttons, each followed by an idle of the main looper. Assertions check
 * alert messages, toasts, menu icons, notifications, and what reached the server's upload and FTP
 * lists.
 */
package it.htg.autobollettazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.solmero.AppSettings;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.SolmeRoManager;
import app.util.AppUtils;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.ScanDocActivity;
import it.htg.autobollettazione.activity.SettingsActivity;
import it.htg.autobollettazione.service.ForegroundRivelioService;
import it.htg.autobollettazione.service.LogService;

/** J15 menu, J16 settings, J18 services, J19 logging, and the settings rules. */
public class CommonTest extends AppTestBase {

    /** A group saved but not yet sent: its photo, one measure and its data row. */
    private void pendingGroup(int group) throws Exception {
        // The photo goes under filesDir/image as <group>_bozza_1.jpg; the measure and the data row
        // are saved under the same group key.
        File dir = new File(app.getFilesDir(), "image");
        dir.mkdirs();
        jpeg(new File(dir, group + "_bozza_1.jpg"), 64, 48);
        MeasureManager.getInstance(app).saveMeasure(String.valueOf(group), "m", "2", "100", "80", "50", "12.5", "0.800");
        SolmeRoManager.getInstance(app).saveSolmeRo(String.valueOf(group), "Classe A", "", "", "false");
    }

    private void network(boolean up) {
        // A null active network means offline. The CONNECTIVITY_ACTION broadcast lets the open
        // screens react, and the idle delivers it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static int icon(android.view.MenuItem item) {
        // The drawable resource the menu icon was created from, for comparison with R.drawable
        // ids.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private static void menu(ScanDocActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /**
     * Clicks a button of the most recent alert dialog.
     */
    private static void click(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog(), which);
    }

    @Test
    public void j15_menu() throws Exception {
        // The PIN menu later expects exactly these values: it accepts 12345678 and shows 101 and
        // PALMARE1.
        app.getSharedPreferences("PrefPin", 0).edit().putString("mysharedpin", "12345678")
                .putString("mysharedcfgpin", "101").putString("mysharednamedispo", "PALMARE1").commit();
        // Login's menu: PIN, help, send data; no settings
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        assertTrue(login.pinMenuItem.isVisible() && login.helpMenuItem.isVisible() && login.sendDataMenuItem.isVisible());
        assertFalse(login.settingsMenuItem.isVisible() || login.sendPhotosMenuItem.isVisible());
        shadowOf(login).clickMenuItem(R.id.menu_help);
        // The help message ends with the ANDROID_ID written in AppTestBase.
        assertTrue(lastMessage().endsWith("ID dispositivo: dev-test-1"));

        ScanDocActivity a = Robolectric.buildActivity(ScanDocActivity.class).setup().get();
        idle();
        assertEquals(R.drawable.online, icon(a.menuItem));
        assertTrue(a.pinMenuItem.isVisible() && a.logMenuItem.isVisible() && a.settingsMenuItem.isVisible());

        // offline: the icon follows, sending is refused
        network(false);
        assertEquals(R.drawable.offline, icon(a.menuItem));
        // The group is saved while offline, so the send is refused and nothing is uploaded.
        pendingGroup(1);
        menu(a, R.id.menu_send_photos);
        assertEquals(app.getString(R.string.msg_no_rete), lastMessage());
        assertTrue(server.uploads().isEmpty());
        // back online: send photos/data uploads the pending group
        network(true);
        assertEquals(R.drawable.online, icon(a.menuItem));
        // Once back online, sending data uploads the group saved earlier, named after its number:
        // 1.pdf.
        menu(a, R.id.menu_send_data);
        assertEquals("Invio dei gruppi in corso", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !server.uploads().isEmpty());
        assertEquals("1.pdf", server.uploads().get(0).fileName);

        // send logs: today's log files go to the FTP server
        menu(a, R.id.menu_log);
        // The positive button confirms the log sending; the wait lasts until NetworkManager clears
        // running.
        click(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> !NetworkManager.getInstance(app).running);
        List<Path> sent = ftpFiles();
        assertEquals(1, sent.size());
        // Exactly one file reaches the FTP side. Its name must be AppUtils.logFileName, and its
        // text must hold a line logged by the menu.
        assertEquals(AppUtils.logFileName, sent.get(0).getFileName().toString());
        assertTrue(new String(Files.readAllBytes(sent.get(0)), "UTF-8").contains("voce di menu"));

        // photo summary, PIN dialog, settings password, airplane and roaming shortcuts
        File gallery = new File(new File(app.getFilesDir(), "image"), "Gallery");
        // A file in Gallery whose name starts with group 1 makes the summary count one photo.
        gallery.mkdirs();
        new File(gallery, "1_bozza_1.jpg").createNewFile();
        menu(a, R.id.menu_photo_summary);
        assertEquals("Foto inviate oggi: 1", lastMessage());
        menu(a, R.id.menu_pin);
        // Confirm stays disabled until a code is entered.
        assertFalse(a.confirmButton.isEnabled());
        a.codeInput.setText("12345678");
        assertTrue(a.confirmButton.isEnabled());
        a.confirmButton.performClick();
        assertTrue(lastMessage().startsWith("Configurazione: 101\nDispositivo: PALMARE1"));
        menu(a, R.id.menu_pin);
        a.codeInput.setText("999");
        a.confirmButton.performClick();
        assertEquals("PIN errato", lastMessage());
        menu(a, R.id.menu_settings);
        AlertDialog pw = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pw).getView()).setText("sbagliata");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.BADPSW_MESSAGE), lastMessage());
        // A wrong password shows BADPSW_MESSAGE and starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        menu(a, R.id.menu_airplane);
        // The airplane and roaming items open the system settings screens for those actions.
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        menu(a, R.id.menu_roaming);
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    private List<Path> ftpFiles() {
        // Wraps the server's checked exceptions so the test code can call this inline.
        try { return server.ftpFiles(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void j16_settingsShownValidatedAndSaved() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fields show the values AppTestBase stored. The timeout shows 30000 although no
        // timeout was stored.
        assertEquals(server.baseUrl(), s.serverUrlField.getText().toString());
        assertEquals(server.ftpUser(), s.userNameField.getText().toString());
        assertEquals("30000", s.timeoutField.getText().toString());
        // the stored settings lack required fields: refused, nothing stored
        s.saveButton.performClick();
        assertEquals(app.getString(R.string.invalid_fields), lastMessage());
        EditText[] required = {s.emailField, s.phoneField, s.addressField, s.groupField, s.branchField, s.cityField,
                s.postalCodeField, s.provinceField, s.codeField, s.numberField, s.countryField, s.taxCodeField, s.vatField};
        for (EditText f : required) f.setText("x1");
        s.numberField.setText("12");
        s.timeoutField.setText("20000");
        // each required field is checked: one left empty refuses the save
        for (EditText f : required) {
            f.setText("");
            assertFalse(s.saveButton.isEnabled());
            s.surnameField.setText("Rossi");
            assertTrue(s.saveButton.isEnabled());
            s.saveButton.performClick();
            assertEquals(app.getString(R.string.invalid_fields), lastMessage());
            f.setText(f == s.numberField ? "12" : "x1");
        }
        // None of the refused saves stored anything: city is still empty.
        assertEquals("", app.getSharedPreferences("ApiClientProvider", 0).getString("city", ""));
        s.autoSendBox.setChecked(true);
        s.postalCodeField.setText("20100");
        s.countryField.setText("Italia");
        // With every field filled the save succeeds. The street number is stored as the int 12,
        // and the timeout is stored as the text 20000.
        s.saveButton.performClick();
        assertEquals(app.getString(R.string.fields_changed), lastMessage());
        AppSettings p = AppSettings.getInstance(app);
        assertEquals("x1", p.city);
        assertEquals("Italia", p.country);
        assertEquals("Rossi", p.surname);
        assertEquals(12, p.streetNumber);
        assertEquals("20000", p.timeout);
        assertTrue(p.autoSend);
        // The neutral button of the confirmation closes the settings screen.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(s.isFinishing());
    }

    @Test
    public void settingsRules_streetNumberAndTimeoutFallbacks() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (EditText f : new EditText[]{s.emailField, s.phoneField, s.addressField, s.groupField, s.branchField, s.cityField,
                s.postalCodeField, s.provinceField, s.codeField, s.countryField, s.taxCodeField, s.vatField}) f.setText("x");
        // Non-numeric street number and timeout do not block the save; they are stored as 21 and
        // 30000.
        s.numberField.setText("dodici");
        s.timeoutField.setText("trenta");
        s.saveButton.performClick();
        assertEquals(app.getString(R.string.fields_changed), lastMessage());
        assertEquals(21, AppSettings.getInstance(app).streetNumber);
        assertEquals("30000", AppSettings.getInstance(app).timeout);
    }

    @Test
    public void j18_rivelioTimerSendsPendingGroups_logServiceStopsIt() throws Exception {
        // autoSend is turned on so the Rivelio timer sends the pending groups.
        app.getSharedPreferences("ApiClientProvider", 0).edit().putBoolean("autoSend", true).commit();
        ServiceController<ForegroundRivelioService> rivelio = Robolectric.buildService(ForegroundRivelioService.class).create();
        ServiceController<LogService> log = Robolectric.buildService(LogService.class).create();
        // Each service's binder is registered for its intent, so the activity's bindService
        // connects to the controller's instance.
        for (ServiceController<?> c : new ServiceController<?>[]{rivelio, log}) {
            Intent i = new Intent(app, c.get().getClass());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, i.getComponent(), c.get().onBind(i));
        }
        // ScanDoc starts both services and binds them
        ScanDocActivity a = Robolectric.buildActivity(ScanDocActivity.class).setup().get();
        idle();
        assertSame(rivelio.get(), a.rivelioService);
        assertSame(log.get(), a.logService);
        java.util.Set<String> started = new java.util.HashSet<>();
        // Started services are drained into a set, because only which services started is checked,
        // not their order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(LogService.class.getName(), ForegroundRivelioService.class.getName())), started);
        assertNotNull(log.get().samplingTimer);

        pendingGroup(3);
        // The start command shows the foreground notification and starts the timer, which uploads
        // pending group 3 as 3.pdf.
        rivelio.startCommand(0, 1);
        Notification n = shadowOf(rivelio.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.auto_rivelio_running), shadowOf(n).getContentText().toString());
        assertTrue(ForegroundRivelioService.serviceRunning);
        idleUntil(() -> !server.uploads().isEmpty());
        assertEquals("3.pdf", server.uploads().get(0).fileName);
        assertTrue(logged("LogService: campionamento") > 0);

        // Destroying LogService also clears Rivelio's static timer and running flag, and its own
        // sampling timer.
        log.destroy();
        assertNull(ForegroundRivelioService.timer);
        assertFalse(ForegroundRivelioService.serviceRunning);
        assertNull(log.get().samplingTimer);
    }

    // A second start (or a sticky restart) replaces the timer; an interval of 0 or not a number starts none.
    @Test
    public void rivelioRestartCancelsEarlierTimer_badIntervalStartsNone() {
        ServiceController<ForegroundRivelioService> rivelio = Robolectric.buildService(ForegroundRivelioService.class).create();
        rivelio.startCommand(0, 1);
        java.util.Timer first = ForegroundRivelioService.timer;
        // A second start replaces the timer. java.util.Timer throws IllegalStateException on
        // schedule once cancelled, which shows the first timer was cancelled.
        rivelio.startCommand(0, 2);
        assertNotSame(first, ForegroundRivelioService.timer);
        assertThrows(IllegalStateException.class, () -> first.schedule(new java.util.TimerTask() { public void run() { } }, 0));
        for (String interval : new String[]{"0", "un minuto"}) {
            // With an interval of 0 and with one that is not a number, a start leaves no timer.
            AppSettings.getInstance(app).rivelioInterval = interval;
            rivelio.startCommand(0, 3);
            assertNull(ForegroundRivelioService.timer);
        }
    }

    @Test
    public void j19_logFileOfTheDayOnlyWhenLoggingIsOn() throws Exception {
        // With debugEnabled false, a Login setup must create no log file.
        app.getSharedPreferences("ApiClientProvider", 0).edit().putBoolean("debugEnabled", false).commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(0, logFiles().length);
        // Logging is switched on through the settings instance directly; the next Login writes the
        // log of the day.
        AppSettings.getInstance(app).debugEnabled = true;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.pinEditText.setText("OP001");
        a.findViewById(R.id.buttonLogin).performClick();
        // The login with operator OP001 goes through the init request; the wait lasts until Login
        // starts its next screen.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        File[] logs = logFiles();
        assertEquals(1, logs.length);
        // The name is built as LOGPLM_, the device id, the formatted app version, and the current
        // date as ddMMyyyy, followed by .LOG.
        assertEquals("LOGPLM_dev-test-1_" + String.format(app.getString(R.string.log_version_format), AppUtils.getAppVersion(app))
                + "_" + new java.text.SimpleDateFormat("ddMMyyyy").format(new java.util.Date()) + ".LOG", logs[0].getName());
        String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // Each step must appear somewhere in the file; their order is not checked.
        for (String step : new String[]{"LoginActivity: metode onResume", "tentativo di login con operatore|Bordero: OP001",
                "TrasmissionInitRequest", "doTrasmissionInitResponse risposta OK", "SpeRequest", "entra  in ScanDocActivity"})
            assertTrue(step, text.contains(step));
    }
}
