// Stand-in for androidx fragment's DefaultSpecialEffectsController (minified androidx.fragment.app.j_2); only BackgroundRunnable mode 3 uses it, which nothing constructs.
package androidx.fragment.app;

import android.view.ViewGroup;

public class j_2 {
    /** The container. */
    public ViewGroup a;
}
