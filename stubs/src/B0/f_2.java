// Stand-in for a minified failure-listener lambda group (B0.f_2) whose bodies are not in the first commit: a failed
// code scan is left without effect.
package B0;

import com.google.android.gms.tasks.OnFailureListener;

public final class f_2 implements OnFailureListener {

    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
    }
}
