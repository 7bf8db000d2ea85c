// Stand-in for appcompat's Toolbar as this code reads it (its fields menu view, menu host helper and expanded-view presenter are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import app.menu.MenuEntry;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Toolbar {

    /** mMenuView. */
    public ActionMenuView menuView;
    /** mMenuHostHelper. */
    public MenuHostHelper menuHostHelper;
    /** mExpandedMenuPresenter. */
    public ExpandedActionViewMenuPresenter expandedMenuPresenter;

    /** androidx.core's MenuHostHelper: its menu providers. */
    public static class MenuHostHelper {
        public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }

    /** Its ExpandedActionViewMenuPresenter: the expanded item. */
    public static class ExpandedActionViewMenuPresenter {
        public MenuEntry currentExpandedItem;
    }
}
