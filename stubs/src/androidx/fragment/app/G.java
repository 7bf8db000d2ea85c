// Stand-in for androidx.fragment's FragmentManager internals (minified G): launched intent senders and the fragment store.
package androidx.fragment.app;

import app.store.FragmentLookup;

import java.util.ArrayDeque;

public class G {

    public ArrayDeque C = new ArrayDeque();
    public FragmentLookup c = new FragmentLookup();

    public boolean x(boolean force) {
        return false;
    }
}
