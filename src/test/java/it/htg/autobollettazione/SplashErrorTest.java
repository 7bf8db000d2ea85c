package it.htg.autobollettazione;

import static it.htg.autobollettazione.SplashFlowTest.alert;
import static it.htg.autobollettazione.SplashFlowTest.find;
import static it.htg.autobollettazione.SplashFlowTest.homeOpened;
import static it.htg.autobollettazione.SplashFlowTest.message;
import static it.htg.autobollettazione.SplashFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.solmero.NetworkManager;
import it.htg.autobollettazione.activity.SplashActivity;

/** Splash error paths: lost connection, timeout, server error, unreadable replies and the activation retry counter. */
public class SplashErrorTest extends AppTestBase {

    private SplashActivity start(String serverUrl, String savedPin) {
        // The disclaimer is marked accepted so the splash goes straight to its requests.
        app.getSharedPreferences("user_conditions", 0).edit().putBoolean("disclaimer_accepted", true).commit();
        app.getSharedPreferences("ApiClientProvider", 0).edit().putString("serverUrl", serverUrl).commit();
        if (savedPin != null) {
            // A stored PIN with its configuration and device name takes the stored-PIN path, with
            // no popup.
            app.getSharedPreferences("PrefPin", 0).edit().putString("mysharedpin", savedPin)
                    .putString("mysharedcfgpin", "101").putString("mysharednamedispo", "TABLET").commit();
        }
        // Draining the queue makes later checks see only what this splash started.
        while (shadowOf(app).getNextStartedActivity() != null) { } // the screens started before this one are not its own
        return Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
    }

    /** The one request in the app's queue, taken out of it (Volley drops a cancelled request's listener, so it is kept). */
    private static Object[] takeRequest() {
        List<Object[]> found = new ArrayList<>();
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .cancelAll(r -> !r.isCanceled() && found.add(new Object[]{r.getUrl(), r.getErrorListener()}));
        // Exactly one request must be waiting.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void timeOut(Object[] request) {
        ((Response.ErrorListener) request[1]).onErrorResponse(new TimeoutError());
    }

    // J4: with the server down the stored PIN request is sent twice, then the dialog offers a retry:
    // Sì sends it again (server back: Home opens), No opens the roaming settings.
    @Test
    public void refusedConnectionOffersRetryOrRoamingSettings() throws Exception {
        // The port is kept so the restarted server answers at the same URL the splash uses.
        int port = server.httpPort();
        server.stop();
        SplashActivity splash = start(server.baseUrl(), "12345678");
        idleUntil(() -> alert(splash) != null);
        AlertDialog dialog = alert(splash);
        assertEquals(splash.getString(R.string.sto_connection_error), message(dialog));
        // Restarted before "Sì", so the resent request succeeds.
        server.start(port, 0);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> homeOpened(splash));
        assertTrue(homeOpened(splash));

        server.stop();
        SplashActivity again = start(server.baseUrl(), "12345678");
        idleUntil(() -> alert(again) != null);
        click(alert(again), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
        // "No" opens the settings but leaves the splash running.
        assertFalse(again.isFinishing());
    }

    // J4: a timed-out request is sent once more with the same data: when that one times out too the retry dialog
    // is shown; when it is answered (PIN, activation) the flow goes on.
    @Test
    public void timeoutRetriesOnceThenShowsRetryDialog() throws Exception {
        SplashActivity splash = start(server.baseUrl(), null);
        type(splash, "12345678", "tablet");
        // The click on btnCancella is what sends the request here, as takeRequest shows.
        find(splash, R.id.btnCancella).performClick();
        Object[] first = takeRequest();
        timeOut(first);
        Object[] retry = takeRequest();
        // The retry goes to the same URL as the first request.
        assertEquals(first[0], retry[0]);
        // No dialog after the first timeout.
        assertNull(alert(splash));
        timeOut(retry);
        assertEquals(splash.getString(R.string.sto_connection_error), message(alert(splash)));

        for (String pin : new String[]{"12345678", "ATTIVA"}) {
            // Cleared so the splash asks for the PIN again.
            app.getSharedPreferences("PrefPin", 0).edit().clear().commit();
            SplashActivity next = start(server.baseUrl(), null);
            type(next, pin, "tablet");
            find(next, R.id.btnCancella).performClick();
            // Only the first attempt times out; the retry reaches the real server.
            timeOut(takeRequest());
            String redirect = next.getString(R.string.err_redirect);
            idleUntil(() -> homeOpened(next) || redirect.equals(ShadowToast.getTextOfLatestToast()));
            // A PIN opens Home, while "ATTIVA" ends in the err_redirect toast.
            assertTrue(pin.equals("ATTIVA") ? redirect.equals(ShadowToast.getTextOfLatestToast()) : homeOpened(next));
            assertNull(alert(next));
        }
    }

    // J4: a server error (not a timeout or lost connection) offers only a button that closes the app.
    @Test
    public void serverErrorOffersOnlyClose() throws Exception {
        // An unknown path makes the server answer with an error.
        SplashActivity splash = start(server.baseUrl() + "/sconosciuto", "12345678");
        idleUntil(() -> alert(splash) != null);
        AlertDialog dialog = alert(splash);
        assertEquals(splash.getString(R.string.sto_generic_error), message(dialog));
        // The retry button is hidden; only the neutral button is left.
        assertEquals(android.view.View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(splash.isFinishing());
    }

    // J5: with a stored PIN no popup is open: the server's refusal and an empty reply are shown in a dialog.
    @Test
    public void storedPinRefusedOrUnansweredShowsDialog() throws Exception {
        SplashActivity refused = start(server.baseUrl(), "99999999");
        idleUntil(() -> alert(refused) != null);
        assertTrue(message(alert(refused)).contains("PIN non riconosciuto"));
        assertFalse(homeOpened(refused));

        // Port 0 picks a free port on loopback.
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Status 200 with length -1 sends no body.
        silent.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        silent.start();
        try {
            SplashActivity empty = start("http://127.0.0.1:" + silent.getAddress().getPort(), "12345678");
            idleUntil(() -> alert(empty) != null);
            assertTrue(message(alert(empty)).endsWith(String.format(empty.getString(R.string.content_empty), empty.getString(R.string.content_judge_req))));
        } finally {
            silent.stop(0);
        }
    }

    // J4: an unreadable reply from an offline tunnel: the PIN request shows the "not answering" message; the
    // activation retries the configuration at most 3 times a day, at least 60 s apart.
    @Test
    public void unreadableRepliesAndActivationRetryCounter() throws Exception {
        AtomicInteger cfg = new AtomicInteger();
        HttpServer tunnel = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tunnel.createContext("/", ex -> {
            // Counts only configuration requests.
            if (ex.getRequestURI().getRawQuery().contains("CFG")) cfg.incrementAndGet();
            byte[] page = "<!DOCTYPE html><html><body>Tunnel abc.ngrok.io not found</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(page); }
        });
        tunnel.start();
        try {
            String url = "http://127.0.0.1:" + tunnel.getAddress().getPort();
            SplashActivity pin = start(url, null);
            type(pin, "12345678", "tablet");
            find(pin, R.id.btnCancella).performClick();
            idleUntil(() -> alert(pin) != null);
            assertTrue(message(alert(pin)).contains(pin.getString(R.string.fld_pin_service)));
            assertFalse(homeOpened(pin));

            SharedPreferences prefs = app.getSharedPreferences("PrefPin", 0);
            // First failure: one configuration request, and the counter is at 1.
            start(url, "ATTIVA");                                   // first failure: the configuration is asked again
            idleUntil(() -> cfg.get() == 1);
            assertEquals(1, prefs.getInt("retryCount", 0));

            // Within 60 s no request is sent; a wait message is shown instead.
            start(url, "ATTIVA");                                   // again within 60 s: only a wait message
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Attesa prima di nuovo tentativo"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Attesa prima di nuovo tentativo"));

            // The last retry is set 61 s back, so only the cap of 3 can stop this start.
            prefs.edit().putInt("retryCount", 3).putLong("lastRetryTime", System.currentTimeMillis() - 61_000).commit();
            SplashActivity max = start(url, "ATTIVA");               // same day, 3 retries done: no more
            idleUntil(() -> alert(max) != null);
            assertEquals("Numero massimo di tentativi raggiunti..", ShadowToast.getTextOfLatestToast());
            assertTrue(message(alert(max)).contains(max.getString(R.string.fld_service)));

            // The last access is moved to an earlier day.
            prefs.edit().putString("mysharedlastAccess", "01/01/2000").commit();
            start(url, "ATTIVA");                                   // a new day starts the count again
            idleUntil(() -> cfg.get() == 2);
            assertEquals(2, cfg.get());
            // On a new day the counter starts again at 1 and one more configuration request is
            // sent.
            assertEquals(1, prefs.getInt("retryCount", 0));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            tunnel.stop(0);
        }
    }
}
