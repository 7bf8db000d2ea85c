/*
 * Links the document scanner to ScanDocActivity. onSuccess receives the scanner's IntentSender and
 * launches it through the activity's launcher, and onActivityResult then receives the scanned
 * pages. Each page image is renamed into the app cache directory and its path and name are added
 * to the activity's lists. The list adapter is then refreshed, the send and add buttons are
 * enabled, and both lists are published on the ShapeModelFactory singleton.
 */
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
import com.google.android.gms.tasks.OnSuccessListener;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.ScanDocActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.util.AppUtils;

public final class ScanResultHandler implements ActivityResultCallback, OnSuccessListener {

    public final ScanDocActivity activity;

    public ScanResultHandler(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        ScanDocActivity scanDocActivity = this.activity;
        // These are the activity's own list objects, so the additions below change the activity's
        // state directly, and ShapeModelFactory receives these same objects, not copies.
        ArrayList<String> fileNames = scanDocActivity.photoNameList;
        ArrayList<String> filePaths = scanDocActivity.photoPathList;
        int resultCode = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        ScanResultBundle bundle = (intent == null) ? null : (ScanResultBundle) intent.getParcelableExtra("extra_scanning_result");


        // A canceled scan, or a result without the scanning-result extra, leaves the lists and
        // buttons untouched.
        if (resultCode != Activity.RESULT_OK || bundle == null) {
            return;
        }

            try {

                for ( int page = 0; page < bundle.pages.size(); page++) {
                    // The page index is appended to the second-resolution timestamp so pages
                    // handled within the same second still get distinct names; for example, group
                    // 3, page 2 gives 3_<draft label>_<timestamp>2.jpg.
                    String formattedDate =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + page;
                    File sourceFile = new File(String.valueOf(bundle.pages.get(page).imageUri.getEncodedPath()));
                    // The group number is reread from shared preferences for every page and
                    // defaults to 1 when nothing has been stored.
                    scanDocActivity.contatoreGruppi = scanDocActivity.mySharedPreferences.getInt("mysharedNumeroGruppo", 1);

                    File newFile = new File(scanDocActivity.getApplicationContext().getCacheDir() + File.separator + scanDocActivity.contatoreGruppi + "_" + scanDocActivity.resources.getString(R.string.draft_scan) + "_" + formattedDate + ".jpg");

                    // A failed rename is not logged; the scanned file is then recorded where it is,
                    // under the new name.
                    boolean renamed = sourceFile.renameTo(newFile);
                    if (renamed) {
                        AppUtils.writeLog(scanDocActivity.getApplicationContext()," - ScanDocActivity: metodo handleActivityResult scanner foto spedizione rinominata da " + sourceFile + " a " + newFile);
                    }

                    filePaths.add((renamed ? newFile : sourceFile).getAbsolutePath());
                    fileNames.add(newFile.getName());

                    scanDocActivity.adapter.notifyDataSetChanged();

                    scanDocActivity.InviaDati.setEnabled(true);
                    scanDocActivity.addPhoto.setEnabled(true);
                    ShapeModelFactory.getInstance().bottomLeftCorner = filePaths;
                    ShapeModelFactory.getInstance().bottomRightCorner = fileNames;

            }
        } catch (Exception e) {
                // Any exception stops the remaining pages but keeps the pages already added; it is
                // only written to the app log.
                AppUtils.writeLog(scanDocActivity.getApplicationContext(), " - ScanDocActivity: metodo handleActivityResult scanner foto spedizione eccezione: " + e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object result) {
        IntentSender intentSender = (IntentSender) result;
        ActivityResultLauncher launcher = this.activity.activityResultLauncher;
        Objects.requireNonNull(intentSender, "intentSender");
        // Launches the scanner UI; its result returns through onActivityResult().
        launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
    }

}
