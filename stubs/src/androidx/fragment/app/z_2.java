// Stand-in for androidx fragment's FragmentManager menu provider (minified androidx.fragment.app.z_2), read by TaskDispatcher kind 9, which nothing constructs.
package androidx.fragment.app;

public class z_2 {
    /** The FragmentManager. */
    public G a;
}
