package it.htg.autobollettazione;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseHelper;
import app.solmero.ApiClientProvider;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.solmero.SolmeRoManager;
import app.solmero.ToolbarHolder;
import stubs.server.StandInServer;

/** Each test gets a fresh stand-in server, settings pointed at it, fresh app singletons and a device id. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start();
        ApiClientProvider.instance = null;
        NetworkManager.instance = null;
        DatabaseHelper.instance = null;
        MeasureManager.instance = null;
        SolmeRoManager.instance = null;
        ToolbarHolder.instance = null;
        ShapeModelFactory.instance = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-test-1");
        app.getSharedPreferences("ApiClientProvider", 0).edit()
                .putString("serverUrl", server.baseUrl()).putString("apiKey", "test-key")
                .putString("host", "127.0.0.1").putString("port", String.valueOf(server.ftpPort()))
                .putString("userName", server.ftpUser()).putString("password", server.ftpPassword()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads), at most 10 s. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
