// Stand-in for androidx fragment's SpecialEffectsInfo (minified androidx.fragment.app.f_2); only BackgroundRunnable mode 3 uses it, which nothing constructs.
package androidx.fragment.app;

public abstract class f_2 {
    /** completeSpecialEffect. */
    public abstract void a();
}
