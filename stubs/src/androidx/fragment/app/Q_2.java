// Stand-in for androidx fragment's SpecialEffectsController.Operation (minified androidx.fragment.app.Q_2); only BackgroundRunnable mode 2 uses it, which nothing constructs.
package androidx.fragment.app;

public class Q_2 {
    /** The fragment. */
    public r_2 c;
    /** The final state. */
    public int a;
}
