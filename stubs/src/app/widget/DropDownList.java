// Stand-in for appcompat's DropDownListView (renamed); only SwitchRunnable kind 15, which nothing constructs, and the ListPopupWindow stand-in use it.
package app.widget;

public abstract class DropDownList {
    public Object hoverResolver;

    public abstract void drawableStateChanged();

    /**
     * Does nothing here; appcompat's list keeps this flag.
     */
    public void setListSelectionHidden(boolean hidden) {
    }
}
