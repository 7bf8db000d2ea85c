package app.handler;

import app.animation.Interpolators;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class MainHandlers {
    public static final int DEFAULT_FLAG;

    // Loads the shared interpolator and creates a main-looper handler when the class is initialised.
    static {
        // DEFAULT_FLAG is always 0.
        DEFAULT_FLAG = 0;
        LinearInterpolator linearInterpolator = Interpolators.LINEAR_INTERPOLATOR;
        // The handler is not stored, so only constructing it and its callback has an effect.
        new Handler(Looper.getMainLooper(), new MainThreadCallback());
    }
}
