// Stand-in for androidx fragment's AnimationInfo (minified androidx.fragment.app.e), a f_2; only BackgroundRunnable mode 3 uses it, which nothing constructs.
package androidx.fragment.app;

public abstract class e extends f_2 {
}
