/*
 * Base for Robolectric tests that drive the app's screens end to end against a local test server.
 * Before each test it starts the server, clears the app's singleton instances, writes the
 * connection preferences and grants the camera permission; after each test it stops the server.
 * Helpers play the outside world's parts: a PDF shadow, a camera app, the document scanner, and
 * result passing between screens. idleUntil pumps the main looper while server replies arrive on
 * other threads. activate and home chain these into the first-run path, which homeWithPhoto,
 * addColli and completeGroup build on.
 */
package it.htg.autobollettazione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.database.DatabaseHelper;
import app.solmero.AppSettings;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.solmero.SolmeRoManager;
import app.solmero.WorkDateStore;
import it.htg.autobollettazione.activity.ColliEpalActivity;
import it.htg.autobollettazione.activity.DisclaimerActivity;
import it.htg.autobollettazione.activity.HomeActivity;
import it.htg.autobollettazione.activity.SplashActivity;
import stubs.server.StandInServer;

/**
 * Each test gets a fresh stand-in server, settings pointed at it, fresh app singletons and a device id; below, the
 * host's parts (camera app, document scanner, started screens, dialogs) the flows share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ShadowPdfDocument.class)
public abstract class AppTestBase {
    /**
     * Replaced in every startServer; its base URL, FTP port and FTP credentials are what the
     * preferences below hold.
     */
    protected StandInServer server;
    protected Application app;

    /**
     * The server must be started before its base URL and FTP port are read into the preferences.
     */
    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start();
        // The static instances are set to null so that no object from an earlier test, built on
        // that test's settings, carries over.
        AppSettings.instance = null;
        NetworkManager.instance = null;
        DatabaseHelper.instance = null;
        MeasureManager.instance = null;
        SolmeRoManager.instance = null;
        WorkDateStore.instance = null;
        ShapeModelFactory.instance = null;
        // The help message and the log file name checked in CommonTest expect this device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-test-1");
        // commit writes synchronously, so the values are stored before any screen reads them.
        app.getSharedPreferences("ApiClientProvider", 0).edit()
                .putString("serverUrl", server.baseUrl()).putString("apiKey", "test-key")
                .putString("host", "127.0.0.1").putString("port", String.valueOf(server.ftpPort()))
                .putString("userName", server.ftpUser()).putString("password", server.ftpPassword()).commit();
        // With the permission granted, the camera flows do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads), at most 10 s. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s. Each pass idles the looper and then sleeps 20 ms so network
        // threads can post their replies. On timeout the method returns without failing, and the
        // caller's assertions report it.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever was posted after the condition was last checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's PDF writer (Robolectric has none): one blank page of the asked size per finished page. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Holds the infos of finished pages in order; writeTo takes their count and sizes from
         * here.
         */
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // Each page draws on an ARGB bitmap so drawing calls work. The Page constructor is not
            // public, so it is called through reflection.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ReflectionHelpers.ClassParameter.from(Canvas.class, canvas), ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // Only finished pages are recorded, so a started page that is never finished is not
            // written.
            pages.add(page.getInfo());
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Object 1 is the catalog, 2 the page tree, and the pages are numbered from 3. For
            // example, two pages give Kids[3 0 R 4 0 R ], then objects 3 and 4, each with a
            // MediaBox of its own width and height.
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Count " + pages.size() + "/Kids[");
            for (int i = 0; i < pages.size(); i++) {
                pdf.append(i + 3).append(" 0 R ");
            }
            pdf.append("]>> endobj\n");
            for (int i = 0; i < pages.size(); i++) {
                pdf.append(i + 3).append(" 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 ").append(pages.get(i).getPageWidth())
                        .append(' ').append(pages.get(i).getPageHeight()).append("]>> endobj\n");
            }
            // ISO-8859-1 writes each character as a single byte.
            out.write(pdf.append("trailer <</Root 1 0 R>>\n%%EOF\n").toString().getBytes("ISO-8859-1"));
        }

        @Implementation
        protected long nativeCreateDocument() {
            // Gives the document a nonzero handle without any native code.
            return 1;
        }
    }

    /**
     * The real way in, as a new user: Splash from the launcher, terms accepted, camera allowed, the PIN popup filled
     * with a PIN of the stand-in's data file; answers the intent of the HomeActivity that Splash starts.
     */
    protected Intent activate() throws Exception {
        // The camera app is registered first so the capture intent resolves in every flow that
        // follows.
        cameraApp();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Splash starts the terms screen for a result. The test builds that screen from the same
        // intent, accepts, and hands its result code back to Splash.
        Intent terms = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, terms).setup().get();
        disclaimer.findViewById(R.id.btnAccettaDisclaimer).performClick();
        // Pausing and resuming around receiveResult matches the order in which Android delivers a
        // result to a waiting activity.
        splash.pause();
        shadowOf(splash.get()).receiveResult(terms, shadowOf(disclaimer).getResultCode(), null);
        splash.resume();
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // application's list, and later peeks only see what Splash starts after the PIN.
        while (shadowOf(app).getNextStartedActivity() != null) { } // the terms screen
        ((EditText) splash.get().pinDialog.findViewById(R.id.edtPin)).setText("12345678");
        ((EditText) splash.get().pinDialog.findViewById(R.id.edtDispositivo)).setText("tablet 1");
        splash.get().pinDialog.findViewById(R.id.btnCancella).performClick();
        // The answer to the PIN arrives asynchronously, so the wait polls until Splash has started
        // its next screen.
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** A camera app on the device, and FileProvider's static cache of roots emptied (it holds the last test's data dir). */
    protected void cameraApp() throws Exception {
        // sCache is private, so it is reached by reflection; clearing it makes FileProvider build
        // its roots again from this test's directories.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering a handler for ACTION_IMAGE_CAPTURE lets the app find a camera app when it
        // resolves the capture intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected HomeActivity home() throws Exception {
        // The home screen is built from the intent that activate returns, then the looper is idled
        // to run the work it posts on setup.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, activate()).setup().get();
        idle();
        return home;
    }

    protected HomeActivity homeWithPhoto() throws Exception {
        HomeActivity home = home();
        // The click starts the capture; answerCamera writes the photo at the path the screen holds
        // in pendingPhotoPath.
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        return home;
    }

    protected static File jpeg(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The camera app's part: it writes a JPEG to the file behind EXTRA_OUTPUT and answers RESULT_OK. */
    protected static void answerCamera(Activity activity, String pendingPath) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The capture must be started with request code 10.
        assertEquals(10, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must use the app's FileProvider authority and the cache path, with the
        // file name encoded.
        assertEquals("content://it.htg.autobollettazione.fileprovider/cache/" + Uri.encode(new File(pendingPath).getName()), output.toString());
        // The JPEG is written before the result, because the screen reads the file when it gets
        // RESULT_OK.
        jpeg(new File(pendingPath), 640, 480);
        // The result data is null because the photo is in the file.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The document scanner's part, after the click: its screen runs and its result goes back through the launcher. */
    protected static void answerScanner(ComponentActivity activity) {
        idle();
        // The scanner is started through an IntentSender, and the request code recorded for it is
        // the one the result must be dispatched with.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GmsDocumentScanningDelegateActivity.class.getName(), started.getComponent().getClassName());
        // The scanner's delegate screen is run so that it sets its own result, which the registry
        // then dispatches to the caller's registered launcher.
        Activity scanner = Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class, started).setup().get();
        activity.getActivityResultRegistry().dispatchResult(request.requestCode,
                shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    /** Scanned page copies (the scanner moves its pages). */
    protected File[] pages(int count) throws Exception {
        File[] pages = new File[count];
        for (int i = 0; i < count; i++) {
            // Each page is a 300x400 JPEG created as a temporary file in the external cache
            // directory.
            pages[i] = jpeg(File.createTempFile("page", ".jpg", app.getExternalCacheDir()), 300, 400);
        }
        return pages;
    }

    /** Starts the screen the caller asked for with startActivityForResult, as Android does. */
    protected static <T extends Activity> T child(Activity caller, Class<T> type, int requestCode) {
        // Takes the caller's next for-result start, checks its target and request code, and runs
        // that screen with the same intent.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The finished screen's result goes back to its caller. */
    protected static void back(Activity caller, Activity child) {
        // The child must already have finished; its result code and data go to the caller together
        // with the intent that started it.
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static void click(AlertDialog dialog, int which) {
        // which is one of the DialogInterface.BUTTON_ constants.
        dialog.getButton(which).performClick();
        idle();
    }

    protected static String rowText(RecyclerView list, int position, int textId) {
        // A RecyclerView only creates view holders for rows it has laid out, so the list is
        // measured and laid out at 480x2000 px first. Only rows that fit in that height have a
        // holder. A negative position gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return position < 0 ? null : ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /** One collo through ColliEpalActivity: the first preset (120x80), height 100 cm, this weight, 2 epal. */
    protected static void addColli(HomeActivity home, String weight) {
        // The measures screen must be started for a result with request code 20.
        home.measuresButton.performClick();
        ColliEpalActivity colli = child(home, ColliEpalActivity.class, 20);
        colli.firstSizeButton.performClick();
        colli.heightPicker.setValue(19);
        colli.epalPicker.setValue(2);
        colli.weightInput.setText(weight);
        colli.findViewById(R.id.btnConfermaColli).performClick();
        back(home, colli);
    }

    /** Completes the group and waits until the server has answered this many requests. */
    protected static void completeGroup(HomeActivity home, int requests) throws Exception {
        RequestQueue queue = NetworkManager.getInstance(home).getRequestQueue();
        // The listener is added before the click so that no request is missed. Volley calls it
        // once for each request that finishes, whether the request succeeded or failed.
        AtomicInteger finished = new AtomicInteger();
        queue.addRequestFinishedListener(request -> finished.incrementAndGet());
        home.nextButton.performClick();
        // The check uses >=, so extra requests do not keep the wait from ending.
        idleUntil(() -> finished.get() >= requests);
    }

    /** The message of the latest alert, or null when none was shown. */
    protected static String lastMessage() {
        // This is the latest alert of the whole test, which may be one shown earlier than the step
        // being checked. String.valueOf turns the CharSequence message into a String.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    protected File[] logFiles() {
        // listFiles gives null when the logs directory does not exist; that case becomes an empty
        // array.
        File[] f = new File(app.getFilesDir(), "logs").listFiles();
        return f == null ? new File[0] : f;
    }

    /** Lines of the log files holding the text. */
    protected int logged(String text) {
        // Counts matching lines across all log files, not the files themselves; an IOException is
        // rethrown unchecked so callers need not declare it.
        int n = 0;
        try {
            for (File f : logFiles())
                for (String line : Files.readAllLines(f.toPath())) if (line.contains(text)) n++;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return n;
    }
}
