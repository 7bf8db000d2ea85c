// Stand-in for androidx core's WindowInsetsAnimationCompat dispatch (renamed); only BackgroundTask kind 2 uses it, which nothing constructs.
package app.view;

import android.view.View;
import app.solmero.MeasureManager;

public final class InsetsDispatcher {

    private InsetsDispatcher() {}

    /** dispatchOnStart: the inset-animation callbacks of the view tree get onStart; none are set in this app. */
    public static void dispatchStart(View view, MeasureManager animation) {
    }
}
