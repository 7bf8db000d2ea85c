// Stand-in for material's SwipeDismissBehavior as this code reads it (its drag helper is not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import app.drag.DragHelper;

public abstract class SwipeDismissBehavior {

    public DragHelper viewDragHelper;
}
