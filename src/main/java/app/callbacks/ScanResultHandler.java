package app.callbacks;

import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.a_2;
import androidx.activity.result.b_2;
import androidx.activity.result.c_2;
import androidx.activity.result.h_2;

import app.solmero.ShapeModelFactory;
import app.lang.ParameterChecks;
import app.scanner.ScanResultBundle;
import app.scanner.ScannedPage;
import app.tasks.SuccessCallback;

import it.htg.autobollettazione.activity.ScanDocActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.util.AppUtils;

public final class ScanResultHandler implements b_2, SuccessCallback {

    public final ScanDocActivity activity;

    public ScanResultHandler(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void m(Object obj) {
        a_2 activityResult = (a_2) obj;
        ScanDocActivity scanDocActivity = this.activity;
        ArrayList<String> fileNames = scanDocActivity.fileNames;
        ArrayList<String> filePaths = scanDocActivity.filePaths;
        int resultCode = activityResult.h;
        Intent intent = activityResult.i;
        ScanResultBundle bundle = (intent == null) ? null : (ScanResultBundle) intent.getParcelableExtra("extra_scanning_result");


        // -1 is RESULT_OK; cancelled scans or ones without a result bundle change nothing.
        if (resultCode != -1 || bundle == null) {
            return;
        }

            try {

                for ( int i2 = 0; i2 < bundle.pages.size(); i2++) {
                    // The page index is appended so pages renamed within the same second still get
                    // different names.
                    String formattedDate =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + i2;
                    File sourceFile = new File(String.valueOf(((ScannedPage) bundle.pages.get(i2)).imageUri.getEncodedPath()));
                    scanDocActivity.groupNumber = scanDocActivity.preferences.getInt("mysharedNumeroGruppo", 1);

                    File newFile = new File(scanDocActivity.getApplicationContext().getCacheDir() + File.separator + scanDocActivity.groupNumber + "_" + scanDocActivity.resources.getString(2131952087) + "_" + formattedDate + ".jpg");

                    // A failed rename is not logged, yet the new path is still added to the lists.
                    if (sourceFile.renameTo(newFile)) {
                        AppUtils.writeLog(scanDocActivity.getApplicationContext()," - ScanDocActivity: metodo handleActivityResult scanner foto spedizione rinominata da " + sourceFile + " a " + newFile);
                    }

                    // The activity's lists are shared with the singleton by reference, not copied.
                    filePaths.add(newFile.getAbsolutePath());
                    fileNames.add(newFile.getName());

                    scanDocActivity.photoAdapter.refresh();

                    scanDocActivity.sendButton.setEnabled(true);
                    scanDocActivity.clearButton.setEnabled(true);
                    ShapeModelFactory.getInstance().filePaths = filePaths;
                    ShapeModelFactory.getInstance().fileNames = fileNames;

            }
        } catch (Exception e) {
                e.getMessage();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        IntentSender intentSender = (IntentSender) obj;
        c_2 launcher = this.activity.scanLauncher;
        ParameterChecks.checkNotNull(intentSender, "intentSender");
        // Launches the scanner UI; its result returns through m().
        launcher.a(new h_2(intentSender, null, 0, 0));
    }

}
