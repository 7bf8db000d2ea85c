// Stand-in for appcompat's MenuPopupHelper (renamed); only TaskDispatcher kind 9 uses it, which nothing constructs.
package app.menuview;

public interface PopupHelper {
    boolean isShowing();
}
