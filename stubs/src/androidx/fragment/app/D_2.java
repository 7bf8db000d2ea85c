// Stand-in for androidx.fragment's FragmentManager.LaunchedFragmentInfo (minified D_2): fragment id (h) and request code (i).
package androidx.fragment.app;

public class D_2 {

    public String h;
    public int i;
}
