// Stand-in for material's BottomSheetBehavior as the minified code reads it (its drag helper O, state N, view reference W and setStateInternal C are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import app.drag.DragHelper;
import java.lang.ref.Reference;

public abstract class BottomSheetBehavior {

    /** viewDragHelper. */
    public DragHelper O;
    /** state. */
    public int N;
    /** viewRef. */
    public Reference W;

    /** setStateInternal. */
    public abstract void C(int state);
}
