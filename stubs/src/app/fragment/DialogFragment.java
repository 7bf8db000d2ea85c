// Stand-in for androidx fragment's DialogFragment as this code reads it (its dismiss listener and dialog fields
// are not public API of the real class); only SwitchRunnable kind 10 uses it, which nothing constructs.
package app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFragment {
    public DialogInterface.OnDismissListener onDismissListener;
    public Dialog dialog;
}
