// Stand-in for androidx fragment's DialogFragment (minified androidx.fragment.app.n_2); only SwitchRunnable kind 10 uses it, which nothing constructs.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class n_2 {
    /** The dismiss listener. */
    public DialogInterface.OnDismissListener b0;
    /** The dialog. */
    public Dialog j0;
}
