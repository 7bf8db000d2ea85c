// Stand-in for ML Kit's document-scanner success listener (renamed SuccessCallback).
package app.listener;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SuccessCallback implements OnSuccessListener {

    public final int kind;
    public final Object owner;

    public SuccessCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
