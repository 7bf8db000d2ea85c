// Stand-in for androidx fragment's FragmentManager as this code reads it (its launched-fragment queue, fragment
// store and the calls below are not public API of the real class); only library branches use it.
package app.fragment;

import app.store.FragmentLookup;
import java.util.ArrayDeque;
import java.util.Deque;

public abstract class FragmentManager {
    /** The launched IntentSenders, oldest first. */
    public final Deque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();
    public FragmentLookup fragmentStore;

    public abstract boolean execPendingActions(boolean allowStateLoss);

    /** dispatchPrepareOptionsMenu for its menu provider. */
    public abstract void dispatchPrepareOptionsMenu();
}
