// Stand-in for androidx fragment's FragmentManager (minified androidx.fragment.app.G); only library branches use it.
package androidx.fragment.app;

import app.store.FragmentLookup;
import java.util.ArrayDeque;
import java.util.Deque;

public abstract class G {
    /** The launched IntentSenders, oldest first. */
    public final Deque<D_2> C = new ArrayDeque<>();
    /** The fragment store. */
    public FragmentLookup c;

    /** execPendingActions. */
    public abstract boolean x(boolean allowStateLoss);

    /** dispatchPrepareOptionsMenu for its menu provider. */
    public abstract void s();
}
