// Stand-in for a failure-listener lambda group of the code scan whose bodies are not in this project: a failed
// code scan is left without effect.
package app.codescanner;

import com.google.android.gms.tasks.OnFailureListener;

public final class ScanFailureListener implements OnFailureListener {

    public final int kind;

    public ScanFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
    }
}
