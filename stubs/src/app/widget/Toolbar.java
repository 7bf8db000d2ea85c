// Stand-in for appcompat's Toolbar as the minified code reads it (its fields h menu view, N menu host helper and R expanded-view presenter are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import java.util.concurrent.CopyOnWriteArrayList;
import state.y0;

public abstract class Toolbar {

    /** mMenuView. */
    public ActionMenuView h;
    /** mMenuHostHelper. */
    public MenuHostHelper N;
    /** mExpandedMenuPresenter. */
    public y0 R;

    /** androidx.core's MenuHostHelper: its menu providers. */
    public static class MenuHostHelper {
        public final CopyOnWriteArrayList j = new CopyOnWriteArrayList();
    }
}
