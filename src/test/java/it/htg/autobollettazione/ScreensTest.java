/*
 * Robolectric tests that drive the screens opened from Home: the accessories list, the
 * delivery-note photo list, the colli/epal measure screen and the single-photo viewer. Each test
 * starts from a Home that already holds one photo. The tests build each child screen from the
 * intent its parent started, work it through its views and dialogs, and hand it back with back.
 * Assertions then read Home's fields and the shared ShapeModelFactory singleton. The fotoBolle,
 * photoList and deletePhoto helpers wrap the photo-list steps shared by two tests.
 */
package it.htg.autobollettazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Measurements;
import app.scanclient.DocumentScannerClient;
import app.solmero.AppSettings;
import app.solmero.ShapeModelFactory;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.ColliEpalActivity;
import it.htg.autobollettazione.activity.FotoBolleActivity;
import it.htg.autobollettazione.activity.HomeActivity;
import it.htg.autobollettazione.activity.MisureCustomActivity;
import it.htg.autobollettazione.activity.ViewFotoActivity;

/** The screens Home opens: J9 accessories, J10 delivery-note photos, J17 one photo; the colli/epal errors. */
public class ScreensTest extends AppTestBase {

    /**
     * Builds the photo list from the exact intent Home started, so the screen gets whatever extras
     * Home put there; the class check fails the test if capture opened another screen.
     */
    private static FotoBolleActivity fotoBolle(HomeActivity home) {
        home.captureButton.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FotoBolleActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FotoBolleActivity.class, started).setup().get();
    }

    private static RecyclerView photoList(FotoBolleActivity bolle) {
        return bolle.findViewById(R.id.recyclerFotoBolle);
    }

    /**
     * The row's text is read and discarded before its view holder is looked up. The answer is a
     * DialogInterface button constant, and it goes to the latest dialog, so the delete
     * confirmation must be the last one shown.
     */
    private static void deletePhoto(FotoBolleActivity bolle, int position, int answer) {
        rowText(photoList(bolle), position, R.id.txtNomeFoto);
        photoList(bolle).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnEliminaFoto).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), answer);
    }

    @Test
    public void j9_accessories() throws Exception {
        HomeActivity home = homeWithPhoto();
        home.accessoriesButton.performClick();
        AccessoriActivity accessories = child(home, AccessoriActivity.class, 30);
        assertEquals(3, accessories.accessoriesList.getCount());
        assertEquals("Transpallet", accessories.accessoriesList.getItemAtPosition(1));
        // Position 1 is the "Transpallet" row checked just above; back then returns the choice to
        // Home.
        accessories.accessoriesList.performItemClick(null, 1, 1);
        accessories.findViewById(R.id.btnConfermaAccessori).performClick();
        back(home, accessories);
        assertEquals("Accessori: Transpallet", home.accessoriesText.getText().toString());
        assertEquals("Modifica accessori", home.accessoriesButton.getText().toString());

        // Reopened: the choice is checked. Back asks first; "Mantieni" stays, "Esci senza salvare" drops the choice.
        home.accessoriesButton.performClick();
        accessories = child(home, AccessoriActivity.class, 30);
        // All three rows of the reopened list are compared, so only the saved choice may come back
        // checked.
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(accessories.accessoriesList.isItemChecked(0),
                accessories.accessoriesList.isItemChecked(1), accessories.accessoriesList.isItemChecked(2)));
        accessories.accessoriesList.performItemClick(null, 2, 2);
        accessories.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uscire senza salvare gli accessori scelti?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(accessories.isFinishing());
        accessories.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        back(home, accessories);
        // Discarding clears bottomRightSize on the shared factory and puts Home's label and button
        // back to their empty-state texts.
        assertNull(ShapeModelFactory.getInstance().bottomRightSize);
        assertEquals("", home.accessoriesText.getText().toString());
        assertEquals("Inserisci accessori", home.accessoriesButton.getText().toString());
    }

    @Test
    public void j10_deliveryNotePhotos() throws Exception {
        HomeActivity home = homeWithPhoto();
        FotoBolleActivity bolle = fotoBolle(home);
        // The single row is the photo Home already held.
        assertEquals(1, bolle.photoAdapter.getItemCount());
        bolle.photoButton.performClick();
        // The camera answer is written to the path the screen chose for the new shot, which then
        // shows up as the second row.
        answerCamera(bolle, bolle.currentPhotoPath);
        assertEquals("Foto 2.jpg", rowText(photoList(bolle), 1, R.id.txtNomeFoto));

        // A tap shows the photo.
        photoList(bolle).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(bolle).getNextStartedActivity();
        assertEquals(ViewFotoActivity.class.getName(), view.getComponent().getClassName());
        // The viewer is handed Home's stored file path under the "Uri" extra, not a content URI.
        assertEquals(home.photoPaths.get(0), view.getStringExtra("Uri"));

        // Delete asks first; the group in Home loses the photo and its file.
        File first = new File(home.photoPaths.get(0));
        // Cancelling keeps both rows; only the positive answer removes the row, its file and
        // Home's entry.
        deletePhoto(bolle, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, bolle.photoAdapter.getItemCount());
        deletePhoto(bolle, 0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        // Home's own name list changes, so the deletion reaches the group Home holds and not just
        // this screen's adapter.
        assertEquals(Arrays.asList("Foto 2.jpg"), home.photoNames);
        assertEquals("Foto 2.jpg", rowText(photoList(bolle), 0, R.id.txtNomeFoto));

        bolle.backButton.performClick();
        assertTrue(bolle.isFinishing());
    }

    @Test
    public void fotoBolle_newPhotosAfterADeletionKeepTheirOwnFiles() throws Exception {
        HomeActivity home = homeWithPhoto();
        FotoBolleActivity bolle = fotoBolle(home);
        bolle.photoButton.performClick();
        answerCamera(bolle, bolle.currentPhotoPath);
        deletePhoto(bolle, 0, DialogInterface.BUTTON_POSITIVE);
        // Camera, then the document scanner: neither may take the name of the photo left ("Foto 2.jpg").
        bolle.photoButton.performClick();
        answerCamera(bolle, bolle.currentPhotoPath);
        // With the scanner enabled, the next photo button press goes to the document scanner,
        // which is set to return one page.
        AppSettings.getInstance(app).scannerEnabled = true;
        DocumentScannerClient.setPages(pages(1));
        bolle.photoButton.performClick();
        answerScanner(bolle);

        // Three photos remain ("Foto 2.jpg", the camera shot, the scanned page). Distinct names
        // and non-empty files show that no new photo overwrote another.
        assertEquals(3, home.photoNames.size());
        assertEquals(3, home.photoNames.stream().distinct().count());
        for (String path : home.photoPaths) {
            assertTrue(path, new File(path).length() > 0);
        }
    }

    @Test
    public void colliEpal_missingWeightOrSize() throws Exception {
        HomeActivity home = homeWithPhoto();
        home.measuresButton.performClick();
        ColliEpalActivity colli = child(home, ColliEpalActivity.class, 20);
        colli.findViewById(R.id.btnConfermaColli).performClick();
        // Confirming with no weight shows a red hint in the field instead of closing the screen.
        assertEquals("Inserire il peso", colli.weightInput.getHint().toString());
        assertEquals(Color.RED, colli.weightInput.getCurrentHintTextColor());
        assertFalse(colli.isFinishing());

        // The weight takes digits with one decimal separator.
        colli.weightInput.setText(",");
        assertEquals("", colli.weightInput.getText().toString());
        colli.weightInput.setText("12,5");
        // The second separator is refused, so the text stays at "12,5" from the line above.
        colli.weightInput.setText("12,5,");
        assertEquals("12,5", colli.weightInput.getText().toString());

        colli.findViewById(R.id.btnConfermaColli).performClick();
        // With a weight but no size chosen, a toast asks for a size and the screen stays open.
        assertEquals("Selezionare una misura", ShadowToast.getTextOfLatestToast());
        assertFalse(colli.isFinishing());

        // A preset chosen after custom sizes is the one that counts.
        colli.customSizeButton.performClick();
        MisureCustomActivity custom = child(colli, MisureCustomActivity.class, 40);
        // A custom length of 150 is confirmed first, so the preset picked next must replace it.
        custom.lunghezzaNumberPickerCustom.setValue(150);
        custom.findViewById(R.id.conferma).performClick();
        back(colli, custom);
        colli.secondSizeButton.performClick();
        colli.findViewById(R.id.btnConfermaColli).performClick();
        back(home, colli);
        // topRightCorner holds a list of Measurements; the first entry is the one just confirmed.
        Measurements measure = (Measurements) ((java.util.ArrayList<?>) ShapeModelFactory.getInstance().topRightCorner).get(0);
        // The preset's 80x120 wins over the custom 150, and the weight typed as "12,5" is stored
        // as 12.5.
        assertEquals("80x120 12.5", measure.length + "x" + measure.width + " " + measure.weight);

        // Back leaves the list as it was.
        home.measuresButton.performClick();
        colli = child(home, ColliEpalActivity.class, 20);
        colli.onBackPressed();
        back(home, colli);
        // Leaving with back adds nothing, so Home still shows one row.
        assertEquals(1, home.recyclerView.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j17_viewFotoShrinksALargePhoto() throws Exception {
        // Still 1024 px or more on both sides at its sample size: shrunk on disk, then shown as stored.
        BufferedImage picture = new BufferedImage(2800, 2800, BufferedImage.TYPE_INT_RGB);
        // Each pixel gets a colour gradient: red rises with x, green with y, and blue stays at
        // 128. For example, x = 1400 gives red 1400*255/2800 = 127.
        for (int x = 0; x < 2800; x++) {
            for (int y = 0; y < 2800; y++) {
                picture.setRGB(x, y, (x * 255 / 2800) << 16 | (y * 255 / 2800) << 8 | 128);
            }
        }
        File large = new File(app.getCacheDir(), "Foto 1.jpg");
        ImageIO.write(picture, "jpg", large);
        // Showing the photo may rewrite it on disk, so the stored file is read again afterwards.
        Bitmap shown = show(large);
        BitmapFactory.Options stored = new BitmapFactory.Options();
        stored.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the stored width and height are read, not the pixels.
        BitmapFactory.decodeFile(large.getPath(), stored);
        assertEquals("933x933", stored.outWidth + "x" + stored.outHeight);
        assertTrue(large.length() < 200 * 1024);
        assertEquals("933x933", shown.getWidth() + "x" + shown.getHeight());

        // Smaller at its sample size, or small: shown (sampled down) and left untouched.
        for (int[] size : new int[][]{{3000, 2000, 1500, 1000}, {600, 400, 600, 400}}) {
            File photo = jpeg(new File(app.getCacheDir(), "Foto " + size[0] + ".jpg"), size[0], size[1]);
            byte[] before = Files.readAllBytes(photo.toPath());
            shown = show(photo);
            assertEquals(size[2] + "x" + size[3], shown.getWidth() + "x" + shown.getHeight());
            // Byte-for-byte equality shows that neither photo was rewritten.
            assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        }
    }

    /**
     * Opens the viewer on a file path and returns the bitmap its image view displays; the cast
     * fails if the drawable is not a BitmapDrawable.
     */
    private Bitmap show(File photo) {
        Activity view = Robolectric.buildActivity(ViewFotoActivity.class,
                new Intent(app, ViewFotoActivity.class).putExtra("Uri", photo.getPath())).setup().get();
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable()).getBitmap();
    }
}
