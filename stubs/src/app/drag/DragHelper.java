// Stand-in for androidx customview's ViewDragHelper as the library branches use it (renamed); nothing constructs those branches.
package app.drag;

public interface DragHelper {
    boolean continueSettling();

    void setDragState(int state);
}
