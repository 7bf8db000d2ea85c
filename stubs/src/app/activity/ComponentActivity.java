// Stand-in for androidx activity's ComponentActivity as its back-press runnable calls it (super.onBackPressed() is not
// reachable from outside); only SwitchRunnable kind 9 uses it, which nothing constructs.
package app.activity;

public abstract class ComponentActivity {

    /**
     * Abstract in this stub, unlike androidx, whose ComponentActivity implements it.
     */
    public abstract void onBackPressed();

    /** The runnable's body: super.onBackPressed(). */
    public static void superOnBackPressed(ComponentActivity activity) {
        activity.onBackPressed();
    }
}
