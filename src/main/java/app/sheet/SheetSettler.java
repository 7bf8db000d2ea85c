/*
 * Queues a settle step for a side or bottom sheet on the sheet view's next animation frame, or, in
 * another role, carries a Feature array with a flag and a state taken from a source settler. Each
 * constructor fixes variant, which decides the branch scheduleSettle takes and what value and obj
 * hold: either a sheet behavior and its runnable, or a source settler and an array.
 */
package app.sheet;

import app.callbacks.SwitchRunnable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.Feature;
import app.runnables.SettleRunnable;

import android.view.View;

import app.widget.BottomSheetBehavior;
import app.widget.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetSettler {
    // Selects which of the merged roles this instance plays.
    public final int variant;
    public int state;
    public boolean posted;
    public Object value;
    public Object obj;

    public SheetSettler(SideSheetBehavior behavior) {
        this.variant = 0;
        this.value = behavior;
        this.obj = new SettleRunnable(3, this);
    }

    /**
     * Returns without touching state when the behavior has no view reference or the view it points
     * to is gone; otherwise state is replaced even when a runnable is already queued.
     */
    public final void scheduleSettle(int state) {
        switch (this.variant) {
            case 0:
                SideSheetBehavior<?> sideSheet = (SideSheetBehavior<?>) this.value;
                Reference reference = sideSheet.viewRef;
                if (reference == null || reference.get() == null) {
                    return;
                }
                this.state = state;
                // While posted is true, later calls only replace state, so at most one runnable
                // from this object is queued on the view until posted is cleared.
                if (!posted) {
                    ((View) sideSheet.viewRef.get()).postOnAnimation((SettleRunnable) obj);
                    this.posted = true;
                }
                break;
            default:
                BottomSheetBehavior sheet = (BottomSheetBehavior) this.value;
                Reference viewRef = sheet.viewRef;
                if (viewRef != null && viewRef.get() != null) {
                    this.state = state;
                    if (!posted) {
                        ((View) sheet.viewRef.get()).postOnAnimation((SwitchRunnable) obj);
                        this.posted = true;
                    }
                }
                break;
        }
    }

    public SheetSettler(BottomSheetBehavior behavior) {
        this.variant = 3;
        this.value = behavior;
        this.obj = new SwitchRunnable(21, this);
    }

    public SheetSettler() {
        this.variant = 1;
    }

    public SheetSettler(SheetSettler source, Feature[] features, boolean posted, int state) {
        this.variant = 2;
        this.value = source;
        this.obj = features;
        // posted is true only when the array is non-null and the posted argument is set.
        this.posted = features != null && posted;
        this.state = state;
    }

    /**
     * Throws unless obj is non-null; the new instance takes this as value and obj as its array.
     */
    public SheetSettler copy() {
        Preconditions.checkArgument(obj != null, "execute parameter required");
        return new SheetSettler(this, (Feature[]) obj, posted, state);
    }
}
