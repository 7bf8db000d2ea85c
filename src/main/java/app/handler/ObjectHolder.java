/*
 * Wraps one object and returns it from get(); the no-argument constructor creates a fresh Object
 * and also builds a main-looper Handler with a SwitchCallback bound to this holder.
 */
package app.handler;

import app.provider.ValueProvider;

import android.os.Handler;
import android.os.Looper;

public final class ObjectHolder implements ValueProvider {
    public final Object value;
    public static ObjectHolder instance;

    public ObjectHolder(final Object value) {
        this.value = value;
    }

    public ObjectHolder() {
        this.value = new Object();
        new Handler(Looper.getMainLooper(), new SwitchCallback(0, this));
    }

    @Override
    public Object get() {
        return this.value;
    }
}
