// Stand-in for a success-listener lambda group of the code scan whose bodies are not in this project; only
// ActionTextListener mode 0, which nothing constructs, uses it.
package app.codescanner;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ScanSuccessListener implements OnSuccessListener {

    public final Context context;
    public final int kind;
    public final String text;

    public ScanSuccessListener(Context context, int kind, String text) {
        this.context = context;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
