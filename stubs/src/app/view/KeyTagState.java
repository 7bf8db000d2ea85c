// Stand-in for androidx core's ViewCompat.UnhandledKeyEventManager (renamed), the view tag KeyEventHelper keeps.
package app.view;

import android.util.SparseArray;
import java.lang.ref.Reference;
import java.util.ArrayList;

public final class KeyTagState {
    public static final ArrayList registeredViews = new ArrayList();

    public Object capturedViews;
    public SparseArray pressedKeys;
    public Reference lastEvent;
}
