// Stand-in for material's SideSheetBehavior settle runnable group; only SheetSettler's side-sheet role posts it, and nothing builds that.
package app.runnables;

import app.sheet.SheetSettler;

public final class SettleRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public SettleRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 3: the SheetSettler may post again. */
    @Override
    public void run() {
        if (kind == 3) {
            ((SheetSettler) target).posted = false;
        }
    }
}
