package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import app.solmero.ShapeModelFactory;
import scanner.ScanResultBundle;
import com.google.android.gms.tasks.OnSuccessListener;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.HomeActivity;

import java.io.File;

/**
 * Callback dello scanner di documenti avviato da {@link HomeActivity}:
 * {@link #onActivityResult(Object)} riceve le pagine scansionate, le rinomina
 * nella cache, le registra come foto della spedizione e aggiorna i pulsanti
 * della Home;
 * {@link #onSuccess(Object)} lancia l'intent dello scanner appena questo e'
 * pronto.
 */
public final class HomeScanResultCallback implements ActivityResultCallback, OnSuccessListener {

    private final HomeActivity activity;

    public HomeScanResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        var activityResult = (ActivityResult) result;

        HomeActivity activity = this.activity;
        // The lists belong to the activity and are attached to the singleton, so they are shared
        // by reference.
        var photoNames = activity.photoNames;
        var photoPaths = activity.photoPaths;

        int resultCode = activityResult.getResultCode();
        Intent intent = activityResult.getData();

        ScanResultBundle scanningResult = null;
        if (intent != null) {
            scanningResult = intent.getParcelableExtra("extra_scanning_result");
        }
        if (resultCode == Activity.RESULT_OK && scanningResult != null) {
            var pages = scanningResult.pages;

            try {
                for (int i = 0; i < pages.size(); i++) {
                    File scannedFile = new File(String.valueOf(pages.get(i).imageUri.getEncodedPath()));
                    // The number is the count of the shipment's photos plus 1, so a second scan
                    // goes on from the photos already taken instead of starting again at 1.
                    File newFile = new File(activity.getApplicationContext().getCacheDir() + File.separator + activity.resources.getString(R.string.sped) + " " + (photoNames.size() + 1) + ".jpg");
                    // A failed rename records the scanned file where it is, under the new name.
                    boolean renamed = scannedFile.renameTo(newFile);
                    if (renamed) {
                        AppUtils.writeLog(
                                activity.getApplicationContext(),
                                " - HomeActivity: metodo handleActivityResult scanner foto spedizione rinominata da " + scannedFile + " a " + newFile
                        );
                    }
                    photoPaths.add((renamed ? newFile : scannedFile).getAbsolutePath());
                    photoNames.add(newFile.getName());
                    ShapeModelFactory.getInstance().bottomLeftCorner = photoPaths;
                    ShapeModelFactory.getInstance().bottomRightCorner = photoNames;
                }
                // The buttons are updated only when the loop finishes without an exception, even
                // if the scan had zero pages.
                activity.captureButton.setText(activity.resources.getString(R.string.apriMisure));
                activity.secondaryButton.setVisibility(View.VISIBLE);
                activity.secondaryButton.setText(activity.resources.getString(R.string.apriFoto));
                activity.measuresButton.setVisibility(View.VISIBLE);
                activity.accessoriesButton.setVisibility(View.VISIBLE);
                activity.nextButton.setText(activity.resources.getString(R.string.newServiceToEdit));
            } catch (Exception e) {
                AppUtils.writeLog(activity.getApplicationContext(), " - HomeActivity: metodo handleActivityResult scanner foto spedizione eccezione: " + e.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        var intentSender = (IntentSender) object;
        ActivityResultLauncher launcher = activity.activityLauncher;
        // This hands the scanner's IntentSender to the launcher, whose result comes back to
        // onActivityResult.
        launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
    }
}
