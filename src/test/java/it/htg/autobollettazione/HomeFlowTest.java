package it.htg.autobollettazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.ClassInfo;
import app.model.Measurements;
import app.scanclient.DocumentScannerClient;
import app.solmero.AppSettings;
import app.solmero.MeasureManager;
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
public class HomeFlowTest extends AppTestBase {

    @Test
    public void j6_photoWithCamera() throws Exception {
        HomeActivity home = home();
        // Before any photo the measures button is hidden; the first photo is what reveals it.
        assertEquals(View.GONE, home.measuresButton.getVisibility());
        home.captureButton.performClick();
        // pendingPhotoPath is read after the click, so the camera answer is written to the path
        // that this capture prepared.
        answerCamera(home, home.pendingPhotoPath);

        // Photo names are numbered from 1 within the group.
        assertEquals(Arrays.asList("Foto 1.jpg"), home.photoNames);
        // A non-empty file shows that real image bytes reached the path, not just a name in the
        // list.
        assertTrue(new File(home.photoPaths.get(0)).length() > 0);
        assertEquals("Scatta altre foto", home.captureButton.getText().toString());
        assertEquals(View.VISIBLE, home.secondaryButton.getVisibility());
        assertEquals(View.VISIBLE, home.measuresButton.getVisibility());
        assertEquals(View.VISIBLE, home.accessoriesButton.getVisibility());
        assertEquals("Completa gruppo", home.nextButton.getText().toString());
    }

    @Test
    public void j6_photosWithDocumentScanner() throws Exception {
        // Committed before home() builds the activity, so the flag is already set when the capture
        // button is used.
        app.getSharedPreferences("ApiClientProvider", 0).edit().putBoolean("scannerEnabled", true).commit();
        HomeActivity home = home();
        // A canceled scan leaves the screen as it was.
        home.captureButton.performClick();
        // No pages have been set on the scanner client yet, so this answer is the canceled scan.
        answerScanner(home);
        assertTrue(home.photoNames.isEmpty());
        assertEquals("Scatta foto", home.captureButton.getText().toString());

        // Two pages in one scan become two photos, numbered in page order.
        DocumentScannerClient.setPages(pages(2));
        home.captureButton.performClick();
        answerScanner(home);

        assertEquals(Arrays.asList("Foto 1.jpg", "Foto 2.jpg"), home.photoNames);
        // Scanned pages are written to the cache directory under their photo names.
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
        assertEquals(3, home.classRecycler.getAdapter().getItemCount());
        // Confirming with nothing selected only shows a toast; the dialog stays open.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("Selezionare prima una classe", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // rowText is read before findViewHolderForAdapterPosition, and the same call comes before
        // each row lookup below.
        assertEquals("Classe B", rowText(home.classRecycler, 1, R.id.rbClasse));
        home.classRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The chosen class name is shown with the prefix "Classe: ".
        assertEquals("Classe: Classe B", home.measuresText.getText().toString());
        assertEquals(View.VISIBLE, home.measuresText.getVisibility());
        assertEquals("Modifica classe", home.secondaryButton.getText().toString());

        // Reopened, the dialog shows the choice; closing it keeps the choice.
        home.secondaryButton.performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        rowText(home.classRecycler, 1, R.id.rbClasse);
        // The row's itemView is itself the RadioButton, so its checked state shows the remembered
        // choice.
        assertTrue(((android.widget.RadioButton) home.classRecycler.findViewHolderForAdapterPosition(1).itemView).isChecked());
        again.findViewById(R.id.dialog_close).performClick();
        assertFalse(again.isShowing());
        assertEquals("Classe: Classe B", home.measuresText.getText().toString());
    }

    @Test
    public void j8_colliEpalMeasures() throws Exception {
        HomeActivity home = homeWithPhoto();
        // The weight is typed with a decimal comma; the row shows it with a dot (12.5 Kg) next to
        // the default 120x80x100 size.
        addColli(home, "12,5");
        assertEquals("Quantità:1, DIM: (120x80x100)cm \n12.5 Kg, 2 epal", rowText(home.recyclerView, 0, R.id.txtMisura));

        // Custom sizes: MisureCustomActivity starts from the default sizes; length and width come back in that order.
        home.measuresButton.performClick();
        // The child helper returns the ColliEpalActivity that the measures click started.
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
        // The message reads 150x60, so length comes first and width second, as set on the pickers.
        assertTrue(colli.sizeMessageView.getText().toString().contains("150x60"));
        // Height picker value 0 shows up as a 5 cm height in the row checked below (150x60x5).
        colli.heightPicker.setValue(0);
        colli.weightInput.setText("30");
        colli.findViewById(R.id.btnConfermaColli).performClick();
        back(home, colli);

        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
        // Row 1 is the new colli, added after the default one in row 0.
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
        // Seeding the shared list makes HomeActivity count these 19 as already entered, so one
        // addColli reaches the cap.
        ShapeModelFactory.getInstance().topRightCorner = entered;
        addColli(home, "10");
        // 19 seeded plus 1 added makes 20, and at 20 the measures button is disabled.
        assertEquals(20, home.recyclerView.getAdapter().getItemCount());
        assertFalse(home.measuresButton.isEnabled());
        // Removing a row makes room for one more.
        rowText(home.recyclerView, 0, R.id.txtMisura);
        home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnEliminaMisura).performClick();
        // Back at 19 the button is enabled again; one more add brings it back to 20 and disables
        // it.
        assertEquals(19, home.recyclerView.getAdapter().getItemCount());
        assertTrue(home.measuresButton.isEnabled());
        addColli(home, "10");
        assertFalse(home.measuresButton.isEnabled());

        // The next group starts with no measures and may have its own 20.
        completeGroup(home, 1);
        // All 20 measures are saved under group "1".
        assertEquals(20, MeasureManager.getInstance(app).getListMisue("1").size());
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        // A new group may have no adapter yet, which counts as zero rows.
        assertEquals(0, home.recyclerView.getAdapter() == null ? 0 : home.recyclerView.getAdapter().getItemCount());
        assertTrue(home.measuresButton.isEnabled());
    }

    @Test
    public void j11_completeGroup() throws Exception {
        HomeActivity home = homeWithPhoto();
        // The path is kept now because photoPaths is cleared once the group completes.
        String photo = home.photoPaths.get(0);
        addColli(home, "12,5");
        completeGroup(home, 1);

        // Saved in SQLite under group 1, without class and accessories.
        ArrayList<Measurements> measures = MeasureManager.getInstance(app).getListMisue("1");
        assertEquals(1, measures.size());
        // The weight typed as "12,5" is stored as the string "12.5".
        assertEquals("12.5", measures.get(0).weight);
        ClassInfo group = (ClassInfo) SolmeRoManager.getSolmeRoByGroup("1").get(0);
        // Without a chosen class the group is saved as "N.C.", and sendL64 as the string "false".
        assertEquals("N.C.", group.className);
        assertEquals("false", group.sendL64);
        // The photo left the cache for the image folder, and its copy stays in the gallery.
        assertFalse(new File(photo).exists());
        File image = new File(app.getFilesDir(), "image");
        // The gallery copy is prefixed with the group number, "1_".
        assertTrue(new File(image, "Gallery/1_Foto 1.jpg").length() > 0);

        StandInServer.Upload upload = server.uploads().get(0);
        assertEquals(1, server.uploads().size());
        // The PDF is named after the group number.
        assertEquals("1.pdf", upload.fileName);
        // ISO-8859-1 maps each byte to one char, so the binary PDF header can be compared as text:
        // version 1.4, then the catalog and pages objects.
        assertTrue(new String(upload.pdf, "ISO-8859-1").startsWith("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Count 1/"));
        // With no class the structure id is "0" and the meta has no structure key.
        assertEquals("0", upload.structureId());
        JSONObject meta = new JSONObject(upload.fields.get("meta"));
        JSONObject measure = meta.getJSONArray("measures").getJSONObject(0);
        assertEquals(1, measure.getInt("amount"));
        assertEquals(120, measure.getInt("length"));
        assertEquals(80, measure.getInt("width"));
        assertEquals(100, measure.getInt("height"));
        assertEquals(12.5, measure.getDouble("weight"), 0);
        // The pallet value 2.0 matches the "2 epal" shown in the row.
        assertEquals(2.0, measure.getDouble("pallet"), 0);
        assertEquals("parcel", meta.getString("material_type"));
        assertFalse(meta.getBoolean("send_l64"));
        assertFalse(meta.has("structure"));
        // Accepted: the group's image and PDF are gone from the image folder.
        assertFalse(new File(image, "1_Foto 1.jpg").exists());
        assertFalse(new File(image, "1.pdf").exists());

        // Next group, and the screen back to its start.
        assertEquals(2, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", 1));
        assertEquals("Scatta foto", home.captureButton.getText().toString());
        assertEquals("Chiudi", home.nextButton.getText().toString());
        assertEquals(View.GONE, home.measuresButton.getVisibility());
        // After completion the photo list, buttons and labels are back to their starting state.
        assertTrue(home.photoPaths.isEmpty());
        rowText(home.recyclerView, -1, 0);
        assertEquals(0, home.recyclerView.getChildCount());
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        // Photo numbering restarts at 1 in the new group.
        assertEquals(Arrays.asList("Foto 1.jpg"), home.photoNames);
    }

    @Test
    public void uploadMetadataOfAccessoriesL64AndClass() throws Exception {
        HomeActivity home = homeWithPhoto();
        // The counter is set to 7 before completing, so the group is stored and sent as 7 and the
        // counter then moves to 8.
        app.getSharedPreferences("PrefGruppoFoto", 0).edit().putInt("mysharedNumeroGruppo", 7).commit();
        addColli(home, "10");
        addColli(home, "20.5");
        home.secondaryButton.performClick();
        rowText(home.classRecycler, 1, R.id.rbClasse);
        // Row 1 is "Classe B", as in j7_classDialog.
        home.classRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        home.accessoriesButton.performClick();
        AccessoriActivity accessories = child(home, AccessoriActivity.class, 30);
        // Items 0 and 2 become "Sponda idraulica|Appuntamento", joined with "|", and set their two
        // meta flags; transpallet stays absent.
        accessories.accessoriesList.performItemClick(null, 0, 0);
        accessories.accessoriesList.performItemClick(null, 2, 2);
        accessories.findViewById(R.id.btnConfermaAccessori).performClick();
        back(home, accessories);
        // Checking the box makes send_l64 true in the meta.
        home.confirmCheckBox.performClick();
        completeGroup(home, 1);

        ClassInfo group = (ClassInfo) SolmeRoManager.getSolmeRoByGroup("7").get(0);
        assertEquals("Classe B", group.className);
        assertEquals("Sponda idraulica|Appuntamento", group.accessoryName);
        StandInServer.Upload upload = server.uploads().get(0);
        assertEquals("7.pdf", upload.fileName);
        JSONObject meta = new JSONObject(upload.fields.get("meta"));
        JSONArray measures = meta.getJSONArray("measures");
        assertEquals(2, measures.length());
        assertEquals(20.5, measures.getJSONObject(1).getDouble("weight"), 0);
        assertTrue(meta.getBoolean("send_l64"));
        // With a class chosen the meta carries its structure, as a string.
        assertEquals("5002", meta.get("structure"));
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
        // The group is completed even though its upload is refused.
        completeGroup(home, 1);

        assertTrue(server.uploads().isEmpty());
        File image = new File(app.getFilesDir(), "image");
        // On failure the image and PDF stay in the image folder so a later send can carry them.
        assertTrue(new File(image, "1_Foto 1.jpg").exists());
        assertTrue(new File(image, "1.pdf").exists());
        assertEquals(1, MeasureManager.getInstance(app).getListMisue("1").size());
        // The counter advances even when the send fails.
        assertEquals(2, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", 1));

        // The next group's send takes the first one along.
        AppSettings.getInstance(app).apiKey = "test-key";
        home.captureButton.performClick();
        answerCamera(home, home.pendingPhotoPath);
        addColli(home, "10");
        completeGroup(home, 2);
        // Two uploads: group 1 resent, and group 2.
        assertEquals(2, server.uploads().size());
        assertFalse(new File(image, "1_Foto 1.jpg").exists());
    }

    @Test
    public void j12_leaveApp() throws Exception {
        // The activity is started with the intent that activate() returns.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, activate()).setup();
        HomeActivity home = controller.get();
        idle();
        // On the start screen the next button is "Chiudi", and it asks before leaving.
        home.nextButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uscire dall'applicazione?", shadowOf(dialog).getMessage().toString());
        // The negative answer keeps the activity running.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());

        // Back asks the same question; the positive answer finishes the activity.
        home.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        // Both services Home started (the log one since logging is on) are stopped.
        assertEquals(new HashSet<>(Arrays.asList(ForegroundRivelioService.class.getName(), LogService.class.getName())),
                new HashSet<>(Arrays.asList(shadowOf(app).getNextStoppedService().getComponent().getClassName(),
                        shadowOf(app).getNextStoppedService().getComponent().getClassName())));
        // and the screen's connection to them is released
        controller.pause().stop().destroy();
        // HomeActivity is itself the ServiceConnection, so it is the one found among the unbound
        // connections.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(home));
    }
}
