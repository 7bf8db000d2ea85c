package it.htg.autobollettazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.solmero.ShapeModelFactory;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.ScanDocActivity;
import it.htg.autobollettazione.activity.SummaryMisureActivity;

/** J14: the ScanDoc group (photos, measures panel, summary, accessories, class, send, reset) and its rules. */
public class ScanDocTest extends AppTestBase {

    /** Login with an operator code, and the ScanDocActivity it starts. */
    private static ScanDocActivity scanDoc() throws Exception {
        // Login with an operator code opens ScanDoc rather than Home, which the assertion below
        // checks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.pinEditText.setText("OP001");
        login.findViewById(R.id.buttonLogin).performClick();
        // peek leaves the intent queued, so the next line still gets it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ScanDocActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so ScanDoc gets whatever Login put in it.
        ScanDocActivity a = Robolectric.buildActivity(ScanDocActivity.class, started).setup().get();
        idle();
        return a;
    }

    /** After the activation (J5), as the app is used: the configuration list is in the process. */
    private ScanDocActivity activatedScanDoc() throws Exception {
        // Without activate() the spinner has no classes; the last test covers that case.
        activate();
        return scanDoc();
    }

    private static void photo(ScanDocActivity a) throws Exception {
        // The path is read after the click, so the camera answer is written to the path current at
        // that moment.
        a.takePhotoButton.performClick();
        answerCamera(a, a.currentPhotoPath);
    }

    /** Types one measure in the open panel and presses "Aggiungi". */
    private static void measure(ScanDocActivity a, String qty, String l, String w, String h, String kg) {
        // An empty string leaves a field blank, which the panel reads as a missing or zero value.
        a.quantityInput.setText(qty);
        a.lengthInput.setText(l);
        a.widthInput.setText(w);
        a.heightInput.setText(h);
        a.weightInput.setText(kg);
        a.addMeasureButton.performClick();
    }

    @Test
    public void j14_groupWithPhotoMeasuresAccessoriesClassAndSend() throws Exception {
        ScanDocActivity a = activatedScanDoc();
        // With no photo in the group, neither the measures panel nor sending can be used.
        assertFalse(a.addPhoto.isEnabled());
        assertFalse(a.InviaDati.isEnabled());
        photo(a);
        assertEquals(1, a.adapter.getItemCount());
        // The name starts with the group number, 1 here; the send below moves the stored number to
        // 2.
        assertTrue(((String) a.photoNameList.get(0)).startsWith("1_bozza_"));
        assertTrue(a.addPhoto.isEnabled() && a.InviaDati.isEnabled());

        // measures panel: a preset size, then height and weight; the volume is computed
        a.addPhoto.performClick();
        a.firstSizeButton.performClick();
        assertEquals("120", a.lengthInput.getText().toString());
        assertEquals("80", a.widthInput.getText().toString());
        // Volume is 1.2 m x 0.8 m x 0.5 m x 2 = 0.960; the weight "12,5" with a comma is shown as
        // 12.5.
        measure(a, "2", "120", "80", "50", "12,5");
        assertEquals("Totale colli: 2", a.quantitaTotalePezzi.getText().toString());
        assertEquals("|Quantità:2, DIM: (120x80x50)cm \n12.5 Kg, 0.960 epal", a.misureInserite.get(0).toString());
        // a decimal height, as the field allows it
        measure(a, "2", "100", "50", "45,5", "10");
        // 1.0 x 0.5 x 0.455 x 2 = 0.455. The height keeps its comma in DIM, and a whole weight
        // shows no decimals.
        assertEquals("|Quantità:2, DIM: (100x50x45,5)cm \n10 Kg, 0.455 epal", a.misureInserite.get(1).toString());
        // After an add the quantity goes back to 0.
        assertEquals("0", a.quantityInput.getText().toString());
        // review in the summary: the fields left after an add (quantity 0, the preset sides) come along as a row;
        // delete nothing, "Modifica" keeps the list
        measure(a, "1", "", "", "", "7");
        a.viewMeasuresButton.performClick();
        SummaryMisureActivity summary = child(a, SummaryMisureActivity.class, 20);
        // Three measures were added, plus the fields still filled in, which makes 4 rows.
        assertEquals(4, summary.recyclerView.getAdapter().getItemCount());
        summary.onBackPressed();
        // The positive button is "Modifica", which keeps the list.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        back(a, summary);
        // 2 + 2 + 1, and the leftover row adds 0 because its quantity is 0.
        assertEquals(5, a.totQta);
        assertEquals("Totale colli: 5", a.quantitaTotalePezzi.getText().toString());
        assertTrue(a.riepilogoMisure.getText().toString().contains("Quantità:1, DIM: (0x0x0)cm"));
        // Closed so the clicks below reach the main screen, not the panel.
        a.measuresDialog.dismiss();

        // accessories
        a.accessoriesBox.performClick();
        assertTrue(a.accessoriesBox.isChecked());
        AccessoriActivity acc = child(a, AccessoriActivity.class, 30);
        ListView list = acc.accessoriesList;
        // Item 1 is "Transpallet"; the row view is built so the click has a real view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        acc.findViewById(R.id.btnConfermaAccessori).performClick();
        back(a, acc);
        assertEquals("Fogli: Transpallet", a.riepilogoFoto.getText().toString());

        // class, hidden L64 flag, send
        a.classSpinner.setSelection(2);
        // Lets the spinner's selection callback run before selectedClassName is read.
        idle();
        assertEquals("Classe B", a.selectedClassName);
        assertEquals(View.GONE, a.sendL64Box.getVisibility());
        // The box is hidden but can still be checked, and send_l64 below is then true.
        a.sendL64Box.performClick();
        a.InviaDati.performClick();
        idleUntil(() -> !server.uploads().isEmpty());
        assertEquals(1, server.uploads().size());
        // The PDF is named after the group number.
        assertEquals("1.pdf", server.uploads().get(0).fileName);
        String sent = server.uploads().get(0).fields.get("meta");
        JSONObject meta = new JSONObject(sent);
        // Four entries, so the leftover row from the summary is sent as well.
        assertEquals(4, meta.getJSONArray("measures").length());
        // each height as the number typed: a whole one stays whole
        assertTrue(sent.contains("\"height\":50,") && sent.contains("\"height\":45.5,"));
        assertEquals(12.5, meta.getJSONArray("measures").getJSONObject(0).getDouble("weight"), 0.001);
        assertTrue(meta.getBoolean("send_l64"));
        assertTrue(meta.getBoolean("transpallet"));

        // the screen is reset for the next group, which gets number 2
        assertEquals(0, a.adapter.getItemCount());
        assertFalse(a.InviaDati.isEnabled());
        assertEquals(View.GONE, a.riepilogoMisure.getVisibility());
        assertFalse(a.accessoriesBox.isChecked() || a.sendL64Box.isChecked());
        assertEquals(0, a.classSpinner.getSelectedItemPosition());
        // topRightCorner holds the measures list, and it is cleared by the reset.
        assertNull(ShapeModelFactory.getInstance().topRightCorner);
        // Default 1: the counter must really have been written as 2, not just be missing.
        assertEquals(2, app.getSharedPreferences("PrefGruppoFoto", 0).getInt("mysharedNumeroGruppo", 1));
        assertEquals(1, new File(new File(app.getFilesDir(), "image"), "Gallery").listFiles().length);
    }

    @Test
    public void measuresPanel_requiredFieldsVolumeAndTwentyCap() throws Exception {
        ScanDocActivity a = activatedScanDoc();
        photo(a);
        a.addPhoto.performClick();
        // The camera is disabled while the measures panel is open.
        assertFalse(a.takePhotoButton.isEnabled());
        // quantity, then length, then width are asked for
        measure(a, "", "100", "", "", "");
        assertEquals(Color.RED, a.quantityInput.getCurrentHintTextColor());
        measure(a, "1", "", "80", "", "");
        assertEquals(Color.RED, a.lengthInput.getCurrentHintTextColor());
        measure(a, "1", "100", "", "", "");
        assertEquals(Color.RED, a.widthInput.getCurrentHintTextColor());
        // A measure that fails a required field is never added.
        assertTrue(a.misureInserite.isEmpty());
        // volume: sides x height x quantity in m3; without height none; weight only: 0
        measure(a, "3", "100", "50", "40", "");
        measure(a, "1", "100", "50", "", "");
        measure(a, "2", "", "", "", "4.5");
        assertEquals("|Quantità:3, DIM: (100x50x40)cm \n0 Kg, 0.600 epal", a.misureInserite.get(0).toString());
        assertEquals("|Quantità:1, DIM: (100x50x0)cm \n0 Kg, 0 epal", a.misureInserite.get(1).toString());
        assertEquals("|Quantità:2, DIM: (0x0x0)cm \n4.5 Kg, 0 epal", a.misureInserite.get(2).toString());
        // at most 20: adding stops, and the summary adds no 21st
        for (int i = 3; i < 20; i++) measure(a, "1", "10", "10", "10", "1");
        assertEquals(20, a.misureInserite.size());
        assertFalse(a.addMeasureButton.isEnabled());
        // Below the cap this quantity would become a row when the summary opens; at 20 it does
        // not.
        a.quantityInput.setText("1");
        a.viewMeasuresButton.performClick();
        assertEquals(20, a.misureInserite.size());
        // closing the panel: "Elimina" discards every measure
        a.closeButton.performClick();
        // The negative button is "Elimina".
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.misureInserite.isEmpty());
        assertNull(ShapeModelFactory.getInstance().topRightCorner);
        assertTrue(a.takePhotoButton.isEnabled());
        // a summary closed with "Indietro" discards them too
        a.addPhoto.performClick();
        measure(a, "4", "10", "10", "10", "1");
        a.viewMeasuresButton.performClick();
        // Takes out the summary started at the earlier click, so child() picks up this one.
        shadowOf(a).getNextStartedActivityForResult(); // the summary opened at 20 above
        SummaryMisureActivity summary = child(a, SummaryMisureActivity.class, 20);
        summary.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        back(a, summary);
        assertEquals(0, a.totQta);
        assertTrue(a.misureInserite.isEmpty());
        // a summary that ends with no answer (closed by the system) changes nothing
        measure(a, "4", "10", "10", "10", "1");
        a.viewMeasuresButton.performClick();
        int listed = a.misureInserite.size();
        // RESULT_CANCELED with no data is what a summary closed by the system returns.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(listed, a.misureInserite.size());
    }

    @Test
    public void send_withoutClassListAndWeight_asAfterLoginOnly() throws Exception {
        // Started from Login in a new process: no activation has loaded the classes and accessories.
        cameraApp();
        // An empty spinner selects nothing (Robolectric's own spinner would report item 0).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // try/finally so the property never carries over to other tests, even on a failure.
        try {
            ScanDocActivity a = scanDoc();
            assertEquals(0, a.classSpinner.getCount());
            photo(a);
            // a measure with sides only, no weight (the panel accepts it)
            a.addPhoto.performClick();
            // Sides only, no height and no weight.
            measure(a, "1", "100", "50", "", "");
            a.closeButton.performClick();
            // The positive button closes the panel and keeps the measure.
            click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            a.InviaDati.performClick();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // The upload goes ahead with no class selected.
        idleUntil(() -> !server.uploads().isEmpty());
        assertEquals("1.pdf", server.uploads().get(0).fileName);
        JSONObject m = new JSONObject(server.uploads().get(0).fields.get("meta")).getJSONArray("measures").getJSONObject(0);
        assertEquals(100, m.getInt("length"));
        // A missing weight is sent as 0.
        assertEquals(0, m.getDouble("weight"), 0);
    }
}
