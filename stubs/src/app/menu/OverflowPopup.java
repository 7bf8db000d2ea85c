// Stand-in for appcompat's ActionMenuPresenter.OverflowPopup (renamed); only TaskDispatcher kind 9 uses it, which nothing constructs.
package app.menu;

import android.view.View;
import app.menuview.PopupHelper;

public abstract class OverflowPopup implements PopupHelper {

    public View anchorView;

    public abstract void showPopup(int x, int y, boolean useOffsets, boolean showTitle);
}
