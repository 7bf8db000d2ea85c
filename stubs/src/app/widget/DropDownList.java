// Stand-in for appcompat's DropDownListView (renamed); only SwitchRunnable kind 15 uses it, which nothing constructs.
package app.widget;

public abstract class DropDownList {
    public Object hoverResolver;

    public abstract void drawableStateChanged();
}
