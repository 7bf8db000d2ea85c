// Stand-in for androidx fragment's FragmentManager menu provider (not public in the library), read by TaskDispatcher kind 9, which nothing constructs.
package app.fragment;

public class FragmentManagerMenuProvider {
    public FragmentManager fragmentManager;
}
