/*
 * Below Android P, keeps per-view key state in a view tag so that a repeated event is ignored and
 * the view registered for the key code can be looked up; finding one marks the event handled,
 * otherwise false is returned.
 */
package app.util;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.R;

import app.view.KeyTagState;
import app.view.ViewReflection;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class KeyEventHelper
{
    public static Method dispatchMethod;
    public static boolean enabled;

    public static boolean consumeKeyEvent(View view, KeyEvent keyEvent) {
        Field field = ViewReflection.cachedField;
        boolean handled = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ArrayList registeredViews = KeyTagState.registeredViews;
            // The state is created lazily and stored in the view's tag, so it stays with that
            // view.
            KeyTagState keyTagState = (KeyTagState) view.getTag(R.id.tag_unhandled_key_event_manager);
            Reference reference = null;
            if (keyTagState == null) {
                keyTagState = new KeyTagState();
                keyTagState.capturedViews = null;
                keyTagState.pressedKeys = null;
                keyTagState.lastEvent = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, keyTagState);
            }
            Reference lastEvent = keyTagState.lastEvent;
            // A weak reference to the last event seen lets the same KeyEvent object be ignored
            // when it passes through again, without keeping the event alive.
            if (lastEvent == null || lastEvent.get() != keyEvent) {
                keyTagState.lastEvent = new WeakReference<>(keyEvent);
                if (keyTagState.pressedKeys == null) {
                    keyTagState.pressedKeys = new SparseArray<>();
                }
                SparseArray sparseArray = keyTagState.pressedKeys;
                // On ACTION_UP the entry for the key code is removed, so the registration ends
                // when the key is released.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    int indexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode());
                    if (indexOfKey >= 0) {
                        reference = (WeakReference) sparseArray.valueAt(indexOfKey);
                        sparseArray.removeAt(indexOfKey);
                    }
                }
                // For other actions, or when nothing was removed, the entry is read and left in
                // place.
                if (reference == null) {
                    reference = (WeakReference) sparseArray.get(keyEvent.getKeyCode());
                }
                if (reference != null) {
                    View keyView = (View) reference.get();
                    // A non-empty listener list on an attached view ends in ClassCastException; if
                    // the last element is null, getClass throws NullPointerException first.
                    if (keyView != null && keyView.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) keyView.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                listeners.get(last).getClass();
                                throw new ClassCastException();
                            }
                        }
                    }
                    // This is set whenever a reference was found, even if its view has been
                    // collected, is detached or has no listeners.
                    handled = true;
                }
            }
        }
        return handled;
    }
}
