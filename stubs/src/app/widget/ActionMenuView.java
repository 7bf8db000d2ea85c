// Stand-in for appcompat's ActionMenuView as this code reads it (its fields presenter and menu-builder callback are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import app.handler.ObjectHolder;
import app.menu.MenuPresenter;

public abstract class ActionMenuView {

    /** mPresenter. */
    public MenuPresenter presenter;
    /** mMenuBuilderCallback, holding the Toolbar. */
    public ObjectHolder menuBuilderCallback;
}
