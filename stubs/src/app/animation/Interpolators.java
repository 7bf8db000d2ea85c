// Stand-in for material's AnimationUtils (renamed): its linear interpolator, which MainHandlers' class initialiser reads.
package app.animation;

import android.view.animation.LinearInterpolator;

public final class Interpolators {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private Interpolators() {}
}
