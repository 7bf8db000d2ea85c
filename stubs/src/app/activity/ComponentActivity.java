// Stand-in for androidx activity's ComponentActivity back-press runnable target (minified androidx.activity.l_2); only SwitchRunnable kind 9 uses it, which nothing constructs.
package androidx.activity;

public abstract class l_2 {

    public abstract void onBackPressed();

    /** The runnable's body: super.onBackPressed(). */
    public static void f(l_2 activity) {
        activity.onBackPressed();
    }
}
