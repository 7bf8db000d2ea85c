/*
 * Click handler that either starts a barcode scan or passes its stored text straight to the owning
 * activity. In mode 0 the scan runs asynchronously through a Play services Task. Success is
 * delivered on the main thread to a ScanSuccessListener carrying the text, and failure goes to a
 * ScanFailureListener. Any other mode calls owner.handleInput with the text.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import app.codescanner.GmsBarcodeScanner;
import app.codescanner.GmsBarcodeScannerOptions;
import app.codescanner.ScanFailureListener;
import app.codescanner.ScanSuccessListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public final class ActionTextListener implements View.OnClickListener {
    public final int mode;
    public final BaseActivity owner;
    public final String text;


    public ActionTextListener(BaseActivity owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                Context context = owner;
                // The scanner is built with the application context, while the success listener
                // keeps the activity itself as its context.
                Context app = context.getApplicationContext();
                GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions(256);
                GmsBarcodeScanner scanner = new GmsBarcodeScanner(app, options);


                Task task = scanner.startScan();
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ScanSuccessListener(context, 3, text));

                // No executor is passed here, so the Task library runs this failure listener on
                // its default executor, the main thread.
                task.addOnFailureListener(new ScanFailureListener(1));
            }
            default -> owner.handleInput(text);
        }
    }

}
