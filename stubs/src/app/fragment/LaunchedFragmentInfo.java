// Stand-in for androidx fragment's FragmentManager.LaunchedFragmentInfo (not public in the library).
package app.fragment;

public final class LaunchedFragmentInfo {
    public final String who;
    public final int requestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
