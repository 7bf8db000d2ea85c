// Stand-in for material's BottomSheetBehavior as this code reads it (its drag helper, state, view reference and setStateInternal are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import app.drag.DragHelper;
import java.lang.ref.Reference;

public abstract class BottomSheetBehavior {

    public DragHelper viewDragHelper;
    public int state;
    public Reference viewRef;

    public abstract void setStateInternal(int state);
}
