package app.tasks;

import it.htg.autobollettazione.activity.SplashActivity;

/**
 * The redirect after an activation reply telling that the device is already active: the splash
 * screen goes on to HomeActivity.
 */
public final class DelayedRedirect implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public DelayedRedirect(int kind, SplashActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The kind is not read: every instance just calls openHome.
        activity.openHome();
    }
}
