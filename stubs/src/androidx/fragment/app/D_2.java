// Stand-in for androidx fragment's FragmentManager.LaunchedFragmentInfo (minified androidx.fragment.app.D_2).
package androidx.fragment.app;

public final class D_2 {
    /** The fragment's who. */
    public final String h;
    /** The request code. */
    public final int i;

    public D_2(String who, int requestCode) {
        this.h = who;
        this.i = requestCode;
    }
}
