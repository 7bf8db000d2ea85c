// Stand-in for a minified success-listener lambda group (A0.l_2) whose bodies are not in the first commit; only
// ActionTextListener mode 0, which nothing constructs, uses it.
package A0;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class l_2 implements OnSuccessListener {

    public final Context context;
    public final int kind;
    public final String text;

    public l_2(Context context, int kind, String text) {
        this.context = context;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
