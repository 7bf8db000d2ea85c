// Stand-in for recyclerview's StaggeredGridLayoutManager as this code reads it (its checkForGaps is not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

public abstract class StaggeredGridLayoutManager {

    public abstract boolean checkForGaps();
}
