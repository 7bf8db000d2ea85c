// Stand-in for appcompat's ActionMenuPresenter (renamed); only TaskDispatcher kind 9 uses it, which nothing constructs.
package app.menu;

import android.view.View;
import app.menuview.MenuModel;
import app.menuview.PopupHelper;
import app.widget.OverflowPresenter;

public abstract class MenuPresenter implements OverflowPresenter {
    public MenuModel menu;
    public View menuView;
    public PopupHelper overflowPopup;
    public Object postedOpenRunnable;
}
