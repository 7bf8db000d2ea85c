// Stand-in for appcompat's ActionMenuPresenter (renamed); only SwitchRunnable kind 17 uses it, which nothing constructs.
package app.widget;

public interface OverflowPresenter {
    boolean showOverflow();
}
