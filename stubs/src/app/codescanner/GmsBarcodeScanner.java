// Stand-in for the code scanner client (ML Kit's GmsBarcodeScanner), whose camera UI needs Google Play
// services: a scan returns the code that the run or the test set with setNextCode.
package app.codescanner;

import android.content.Context;

import app.barcode.ScanResult;
import app.scanning.ScanException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GmsBarcodeScanner {

    private static String nextCode;
    private static boolean cancelNext;

    public final Context context;
    public final GmsBarcodeScannerOptions options;

    public GmsBarcodeScanner(Context context, GmsBarcodeScannerOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The next scan reads this code (once). */
    public static synchronized void setNextCode(String code) {
        nextCode = code;
        cancelNext = false;
    }

    /** The user closes the next scan without reading a code. */
    public static synchronized void cancelNextScan() {
        nextCode = null;
        cancelNext = true;
    }

    /** Succeeds with the code set, is canceled if so asked, and fails when no code was set. */
    public Task<ScanResult> startScan() {
        String code;
        boolean cancel;
        synchronized (GmsBarcodeScanner.class) {
            code = nextCode;
            cancel = cancelNext;
            nextCode = null;
            cancelNext = false;
        }
        if (cancel) {
            return Tasks.forCanceled();
        }
        // With no code set this stub fails at once, unlike ML Kit, which opens its camera UI to
        // read one.
        if (code == null) {
            return Tasks.forException(new ScanException("Nessun codice letto dallo scanner", 200));
        }
        return Tasks.forResult(new ScanResult(code));
    }
}
