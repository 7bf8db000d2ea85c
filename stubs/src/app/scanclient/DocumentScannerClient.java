// Stand-in for ML Kit's document scanner client (GmsDocumentScanner, not served): the scan hands back as pages the
// image files that the run or the test supplied with setPages.
package app.scanclient;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import app.docscan.ScannerOptions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DocumentScannerClient {

    /** The result extra holding the scanner.ScanResultBundle, as the callbacks read it. */
    public static final String EXTRA_SCANNING_RESULT = "extra_scanning_result";

    private static final List<File> pages = new ArrayList<>();

    public final ScannerOptions options;

    public DocumentScannerClient(ScannerOptions options) {
        this.options = options;
    }

    /** The pages the next scan returns (once); with none the user is taken to have canceled the scan. */
    public static synchronized void setPages(File... files) {
        pages.clear();
        pages.addAll(Arrays.asList(files));
    }

    public static synchronized List<File> takePages() {
        List<File> taken = new ArrayList<>(pages);
        pages.clear();
        return taken;
    }

    /** The IntentSender that starts the scanner screen, whose result carries the pages. */
    public Task<IntentSender> getStartScanIntent(Activity activity) {
        // Unlike ML Kit's client, this ignores the scanner options, such as whether gallery import
        // is allowed.
        Intent intent = new Intent(activity, GmsDocumentScanningDelegateActivity.class);
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
    }
}
