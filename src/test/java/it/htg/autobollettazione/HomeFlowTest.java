package it.htg.autobollettazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Accessory;
import app.model.ClassInfo;
import app.model.Measurements;
import app.model.OptionItem;
import app.scanclient.DocumentScannerClient;
import app.solmero.ApiClientProvider;
import app.solmero.MeasureManager;
import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.solmero.SolmeRoManager;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.ColliEpalActivity;
import it.htg.autobollettazione.activity.HomeActivity;
import it.htg.autobollettazione.activity.MisureCustomActivity;
import it.htg.autobollettazione.service.ForegroundRivelioService;
import it.htg.autobollettazione.service.LogService;
import stubs.server.StandInServer;

/** Home flow: J6 photos, J7 class, J8 measures, J11 complete the group, J12 leave; the measure cap and the upload. */
@Config(shadows = HomeFlowTest.ShadowPdfDocument.class)
public class HomeFlowTest extends AppTestBase {

    /** The host's PDF writer (Robolectric has none): one blank page of the asked size per finished page. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ReflectionHelpers.ClassParameter.from(Canvas.class, canvas), ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            pages.add(page.getInfo());
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Count " + pages.size() + "/Kids[");
            for (int i = 0; i < pages.size(); i++) {
                pdf.append(i + 3).append(" 0 R ");
            }
            pdf.append("]>> endobj\n");
            for (int i = 0; i < pages.size(); i++) {
                pdf.append(i + 3).append(" 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 ").append(pages.get(i).getPageWidth())
                        .append(' ').append(pages.get(i).getPageHeight()).append("]>> endobj\n");
            }
            out.write(pdf.append("trailer <</Root 1 0 R>>\n%%EOF\n").toString().getBytes("ISO-8859-1"));
        }

        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }
    }

    @Before
    public void splashState() throws Exception {
        splashState(app);
    }

    /** What the Splash flow leaves for Home (handleConfigListResponse's lists, the PIN), and a camera app. */
    static void splashState(Application app) throws Exception {
        // FileProvider keeps its roots per authority in a static cache: drop the last test's data dir.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
        ShapeModelFactory model = ShapeModelFactory.getInstance();
        model.topLeftSize = new ArrayList<>(Arrays.asList(new Accessory("1", "Sponda idraulica", "Sponda idraulica"),
                new Accessory("2", "Transpallet", "Transpallet"), new Accessory("3", "Appuntamento", "Appuntamento")));
        model.topRightSize = new ArrayList<>(Arrays.asList(new OptionItem("", "", "Classe"),
                new OptionItem("1", "5001", "Classe A"), new OptionItem("2", "5002", "Classe B")));
        model.topLeftEdge = "120";
        model.topRightEdge = "80";
        app.getSharedPreferences("PrefPin", 0).edit().putString("mysharedpin", "12345678").commit();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static HomeActivity homeWithPhoto() throws Exception {
        HomeActivity home = home();
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        return home;
    }

    static File jpeg(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The camera app's part: it writes a JPEG to the file behind EXTRA_OUTPUT and answers RESULT_OK. */
    static void answerCamera(Activity activity, String pendingPath) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(10, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://it.htg.autobollettazione.fileprovider/cache/" + Uri.encode(new File(pendingPath).getName()), output.toString());
        jpeg(new File(pendingPath), 640, 480);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The document scanner's part, after the click: its screen runs and its result goes back through the launcher. */
    static void answerScanner(ComponentActivity activity) {
        idle();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GmsDocumentScanningDelegateActivity.class.getName(), started.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class, started).setup().get();
        activity.getActivityResultRegistry().dispatchResult(request.requestCode,
                shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    /** Scanned page copies (the scanner moves its pages). */
    static File[] pages(Application app, int count) throws Exception {
        File[] pages = new File[count];
        for (int i = 0; i < count; i++) {
            pages[i] = jpeg(File.createTempFile("page", ".jpg", app.getExternalCacheDir()), 300, 400);
        }
        return pages;
    }

    /** Starts the screen the caller asked for with startActivityForResult, as Android does. */
    static <T extends Activity> T child(Activity caller, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The finished screen's result goes back to its caller. */
    static void back(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static String rowText(RecyclerView list, int position, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return position < 0 ? null : ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /** One collo through ColliEpalActivity: the first preset (120x80), height 100 cm, this weight, 2 epal. */
    static void addColli(HomeActivity home, String weight) {
        home.measuresButton.performClick();
        ColliEpalActivity colli = child(home, ColliEpalActivity.class, 20);
        colli.firstSizeButton.performClick();
        colli.heightPicker.setValue(19);
        colli.epalPicker.setValue(2);
        colli.weightInput.setText(weight);
        colli.findViewById(R.id.btnConfermaColli).performClick();
        back(home, colli);
    }

    /** Completes the group and waits until the server has answered the upload. */
    static void completeGroup(HomeActivity home) throws Exception {
        RequestQueue queue = NetworkManager.getInstance(home).getRequestQueue();
        AtomicInteger finished = new AtomicInteger();
        queue.addRequestFinishedListener(request -> finished.incrementAndGet());
        home.nextButton.performClick();
        idleUntil(() -> finished.get() > 0);
    }

    @Test
    public void j6_photoWithCamera() throws Exception {
        HomeActivity home = home();
        assertEquals(View.GONE, home.measuresButton.getVisibility());
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);

        assertEquals(Arrays.asList("Foto 1.jpg"), home.photoNames);
        assertTrue(new File(home.photoPaths.get(0)).length() > 0);
        assertEquals("Scatta altre foto", home.captureButton.getText().toString());
        assertEquals(View.VISIBLE, home.secondaryButton.getVisibility());
        assertEquals(View.VISIBLE, home.measuresButton.getVisibility());
        assertEquals(View.VISIBLE, home.accessoriesButton.getVisibility());
        assertEquals("Completa gruppo", home.nextButton.getText().toString());
    }

    @Test
    public void j6_photosWithDocumentScanner() throws Exception {
        app.getSharedPreferences("ApiClientProvider", 0).edit().putBoolean("scannerEnabled", true).commit();
        HomeActivity home = home();
        // A canceled scan leaves the screen as it was.
        home.captureButton.performClick();
        answerScanner(home);
        assertTrue(home.photoNames.isEmpty());
        assertEquals("Scatta foto", home.captureButton.getText().toString());

        DocumentScannerClient.setPages(pages(app, 2));
        home.captureButton.performClick();
        answerScanner(home);

        assertEquals(Arrays.asList("Foto 1.jpg", "Foto 2.jpg"), home.photoNames);
        assertTrue(new File(app.getCacheDir(), "Foto 2.jpg").length() > 0);
        assertEquals("Scatta altre foto", home.captureButton.getText().toString());
        assertEquals(View.VISIBLE, home.measuresButton.getVisibility());
        assertEquals("Completa gruppo", home.nextButton.getText().toString());
    }

    @Test
    public void j7_classDialog() throws Exception {
        HomeActivity home = homeWithPhoto();
        home.secondaryButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The header entry of the list is not offered.
        assertEquals(2, home.classRecycler.getAdapter().getItemCount());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("Selezionare prima una classe", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        assertEquals("Classe B", rowText(home.classRecycler, 1, R.id.rbClasse));
        home.classRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Classe: Classe B", home.measuresText.getText().toString());
        assertEquals(View.VISIBLE, home.measuresText.getVisibility());
        assertEquals("Modifica classe", home.secondaryButton.getText().toString());

        // Reopened, the dialog shows the choice; closing it keeps the choice.
        home.secondaryButton.performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        rowText(home.classRecycler, 1, R.id.rbClasse);
        assertTrue(((android.widget.RadioButton) home.classRecycler.findViewHolderForAdapterPosition(1).itemView).isChecked());
        again.findViewById(R.id.dialog_close).performClick();
        assertFalse(again.isShowing());
        assertEquals("Classe: Classe B", home.measuresText.getText().toString());
    }

    @Test
    public void j8_colliEpalMeasures() throws Exception {
        HomeActivity home = homeWithPhoto();
        addColli(home, "12,5");
        assertEquals("Quantità:1, DIM: (120x80x100)cm \n12.5 Kg, 2 epal", rowText(home.recyclerView, 0, R.id.txtMisura));

        // Custom sizes: MisureCustomActivity starts from the default sizes; length and width come back in that order.
        home.measuresButton.performClick();
        ColliEpalActivity colli = child(home, ColliEpalActivity.class, 20);
        colli.customSizeButton.performClick();
        MisureCustomActivity custom = child(colli, MisureCustomActivity.class, 40);
        assertEquals(120, custom.lunghezzaNumberPickerCustom.getValue());
        assertEquals(80, custom.larghezzaNumberPickerCustom.getValue());
        custom.lunghezzaNumberPickerCustom.setValue(150);
        custom.larghezzaNumberPickerCustom.setValue(60);
        custom.findViewById(R.id.conferma).performClick();
        back(colli, custom);
        assertEquals(View.VISIBLE, colli.sizeMessageView.getVisibility());
        assertTrue(colli.sizeMessageView.getText().toString().contains("150x60"));
        colli.heightPicker.setValue(0);
        colli.weightInput.setText("30");
        colli.findViewById(R.id.btnConfermaColli).performClick();
        back(home, colli);

        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
        assertEquals("Quantità:1, DIM: (150x60x5)cm \n30 Kg, 1 epal", rowText(home.recyclerView, 1, R.id.txtMisura));
    }

    @Test
    public void j8_atMost20MeasuresAGroup() throws Exception {
        HomeActivity home = homeWithPhoto();
        // 19 colli already entered.
        ArrayList<Measurements> entered = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            entered.add(new Measurements("1", "120", "80", "100", "10", "1"));
        }
        ShapeModelFactory.getInstance().topRightCorner = entered;
        addColli(home, "10");
        assertEquals(20, home.recyclerView.getAdapter().getItemCount());
        assertFalse(home.measuresButton.isEnabled());
        // Removing a row makes room for one more.
        rowText(home.recyclerView, 0, R.id.txtMisura);
        home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnEliminaMisura).performClick();
        assertEquals(19, home.recyclerView.getAdapter().getItemCount());
        assertTrue(home.measuresButton.isEnabled());
        addColli(home, "10");
        assertFalse(home.measuresButton.isEnabled());

        // The next group starts with no measures and may have its own 20.
        completeGroup(home);
        assertEquals(20, MeasureManager.getInstance(app).getListMisue("1").size());
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        assertEquals(0, home.recyclerView.getAdapter() == null ? 0 : home.recyclerView.getAdapter().getItemCount());
        assertTrue(home.measuresButton.isEnabled());
    }

    @Test
    public void j11_completeGroup() throws Exception {
        HomeActivity home = homeWithPhoto();
        String photo = home.photoPaths.get(0);
        addColli(home, "12,5");
        completeGroup(home);

        // Saved in SQLite under group 1, without class and accessories.
        ArrayList<Measurements> measures = MeasureManager.getInstance(app).getListMisue("1");
        assertEquals(1, measures.size());
        assertEquals("12.5", measures.get(0).weight);
        ClassInfo group = (ClassInfo) SolmeRoManager.getSolmeRoByGroup("1").get(0);
        assertEquals("N.C.", group.className);
        assertEquals("false", group.checkVial);
        // The photo left the cache for the image folder, and its copy stays in the gallery.
        assertFalse(new File(photo).exists());
        File image = new File(app.getFilesDir(), "image");
        assertTrue(new File(image, "Gallery/1_Foto 1.jpg").length() > 0);

        StandInServer.Upload upload = server.uploads().get(0);
        assertEquals(1, server.uploads().size());
        assertEquals("1.pdf", upload.fileName);
        assertTrue(new String(upload.pdf, "ISO-8859-1").startsWith("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Count 1/"));
        assertEquals("0", upload.structureId());
        JSONObject meta = new JSONObject(upload.fields.get("meta"));
        JSONObject measure = meta.getJSONArray("measures").getJSONObject(0);
        assertEquals(1, measure.getInt("amount"));
        assertEquals(120, measure.getInt("length"));
        assertEquals(80, measure.getInt("width"));
        assertEquals(100, measure.getInt("height"));
        assertEquals(12.5, measure.getDouble("weight"), 0);
        assertEquals(2.0, measure.getDouble("pallet"), 0);
        assertEquals("parcel", meta.getString("material_type"));
        assertFalse(meta.getBoolean("send_l64"));
        // Accepted: the group's image and PDF are gone from the image folder.
        assertFalse(new File(image, "1_Foto 1.jpg").exists());
        assertFalse(new File(image, "1.pdf").exists());

        // Next group, and the screen back to its start.
        assertEquals(2, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", 1));
        assertEquals("Scatta foto", home.captureButton.getText().toString());
        assertEquals("Chiudi", home.nextButton.getText().toString());
        assertEquals(View.GONE, home.measuresButton.getVisibility());
        assertTrue(home.photoPaths.isEmpty());
        rowText(home.recyclerView, -1, 0);
        assertEquals(0, home.recyclerView.getChildCount());
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        assertEquals(Arrays.asList("Foto 1.jpg"), home.photoNames);
    }

    @Test
    public void uploadMetadataOfAccessoriesAndL64_classInTheGroupData() throws Exception {
        app.getSharedPreferences("PrefGruppoFoto", 0).edit().putInt("mysharedNumeroGruppo", 7).commit();
        HomeActivity home = homeWithPhoto();
        addColli(home, "10");
        addColli(home, "20.5");
        home.secondaryButton.performClick();
        rowText(home.classRecycler, 0, R.id.rbClasse);
        home.classRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        home.accessoriesButton.performClick();
        AccessoriActivity accessories = child(home, AccessoriActivity.class, 30);
        accessories.accessoriesList.performItemClick(null, 0, 0);
        accessories.accessoriesList.performItemClick(null, 2, 2);
        accessories.findViewById(R.id.btnConfermaAccessori).performClick();
        back(home, accessories);
        home.confirmCheckBox.performClick();
        completeGroup(home);

        ClassInfo group = (ClassInfo) SolmeRoManager.getSolmeRoByGroup("7").get(0);
        assertEquals("Classe A", group.className);
        assertEquals("Sponda idraulica|Appuntamento", group.accessoryName);
        StandInServer.Upload upload = server.uploads().get(0);
        assertEquals("7.pdf", upload.fileName);
        JSONObject meta = new JSONObject(upload.fields.get("meta"));
        JSONArray measures = meta.getJSONArray("measures");
        assertEquals(2, measures.length());
        assertEquals(20.5, measures.getJSONObject(1).getDouble("weight"), 0);
        assertTrue(meta.getBoolean("send_l64"));
        assertTrue(meta.getBoolean("sponda_idraulica"));
        assertTrue(meta.getBoolean("appuntamento"));
        assertFalse(meta.has("transpallet"));
        assertEquals(8, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", 1));
    }

    @Test
    public void failedUploadKeepsTheGroupForTheNextSend() throws Exception {
        // The server refuses a request without an api key.
        app.getSharedPreferences("ApiClientProvider", 0).edit().putString("apiKey", "").commit();
        HomeActivity home = homeWithPhoto();
        addColli(home, "10");
        completeGroup(home);

        assertTrue(server.uploads().isEmpty());
        File image = new File(app.getFilesDir(), "image");
        assertTrue(new File(image, "1_Foto 1.jpg").exists());
        assertTrue(new File(image, "1.pdf").exists());
        assertEquals(1, MeasureManager.getInstance(app).getListMisue("1").size());
        assertEquals(2, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", 1));

        // The next group's send takes the first one along.
        ApiClientProvider.getInstance(app).apiKey = "test-key";
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        addColli(home, "10");
        RequestQueue queue = NetworkManager.getInstance(home).getRequestQueue();
        AtomicInteger finished = new AtomicInteger();
        queue.addRequestFinishedListener(request -> finished.incrementAndGet());
        home.nextButton.performClick();
        idleUntil(() -> finished.get() == 2);
        assertEquals(2, server.uploads().size());
        assertFalse(new File(image, "1_Foto 1.jpg").exists());
    }

    @Test
    public void j12_leaveApp() {
        HomeActivity home = home();
        home.nextButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uscire dall'applicazione?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        // Both services Home started (the log one since logging is on) are stopped.
        assertEquals(new HashSet<>(Arrays.asList(ForegroundRivelioService.class.getName(), LogService.class.getName())),
                new HashSet<>(Arrays.asList(shadowOf(app).getNextStoppedService().getComponent().getClassName(),
                        shadowOf(app).getNextStoppedService().getComponent().getClassName())));
    }
}
