// Stand-in for ML Kit's document-scanner failure listener (renamed FailureCallback).
package app.failure;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureCallback implements OnFailureListener {

    public final int kind;
    public final Object owner;

    public FailureCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
    }
}
