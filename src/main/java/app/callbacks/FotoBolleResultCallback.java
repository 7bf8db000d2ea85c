package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import app.solmero.ShapeModelFactory;
import scanner.ScanResultBundle;
import scanner.ScannedPage;
import com.google.android.gms.tasks.OnSuccessListener;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.FotoBolleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback dello scanner di documenti usato da {@link FotoBolleActivity}:
 * {@link #onActivityResult(Object)} riceve le pagine scansionate, le rinomina
 * nella cache e le aggiunge all'elenco delle foto della spedizione;
 * {@link #onSuccess(Object)} lancia l'intent dello scanner appena questo e'
 * pronto.
 */
public final class FotoBolleResultCallback
        implements ActivityResultCallback, OnSuccessListener {

    private final FotoBolleActivity activity;

    public FotoBolleResultCallback(FotoBolleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;

        FotoBolleActivity activity = this.activity;
        int resultCode = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        // With no data or no extra, scanningResult stays null and the result is ignored.
        ScanResultBundle scanningResult = intent == null ? null : ((ScanResultBundle) intent.getParcelableExtra("extra_scanning_result"));

        if (resultCode == Activity.RESULT_OK && scanningResult != null) {
            List<ScannedPage> pages = scanningResult.pages;
            try {
                for (int i = 0; i < pages.size(); i++) {
                    File imageFile = new File(String.valueOf(pages.get(i).imageUri.getEncodedPath()));
                    // The number comes from the size of the shared names list plus 1, so with 2
                    // photos already present the next one is "<sped> 3.jpg". bottomRightCorner
                    // must already be an ArrayList: if it is null, the NPE is swallowed by the
                    // catch.
                    File newFile = new File(activity.getApplicationContext().getCacheDir() + File.separator + activity.resources.getString(R.string.sped) + " " + (((ArrayList) ShapeModelFactory.getInstance().bottomRightCorner).size() + 1) + ".jpg");
                    // After a deletion that name may still be taken by a kept photo: the first free number then.
                    if (newFile.exists()) newFile = activity.createImageFile(activity.getApplicationContext());
                    // If the rename fails, the scanned file is recorded where it is, under the new
                    // name.
                    boolean renamed = imageFile.renameTo(newFile);
                    if (renamed) {
                        AppUtils.writeLog(
                                activity.getApplicationContext(),
                                " - FotoBolleActivity: metodo handleActivityResult scanner foto spedizione rinominata da " + imageFile + " a " + newFile
                        );
                    }
                    // photoNames grows together with the counter, so each page in the loop gets a
                    // new number.
                    activity.photoPaths.add((renamed ? newFile : imageFile).getAbsolutePath());
                    activity.photoNames.add(newFile.getName());
                    ShapeModelFactory.getInstance().bottomLeftCorner = activity.photoPaths;
                    ShapeModelFactory.getInstance().bottomRightCorner = activity.photoNames;
                    // The adapter is refreshed once per page, inside the loop.
                    activity.photoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        IntentSender intentSender = (IntentSender) object;
        ActivityResultLauncher launcher = activity.scannerLauncher;
        // The scanner result comes back through scannerLauncher to onActivityResult.
        launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
    }
}
