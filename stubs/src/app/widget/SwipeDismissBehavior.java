// Stand-in for material's SwipeDismissBehavior as the minified code reads it (its drag helper a are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import app.drag.DragHelper;

public abstract class SwipeDismissBehavior {

    /** viewDragHelper. */
    public DragHelper a;
}
