// Stand-in for recyclerview's StaggeredGridLayoutManager as the minified code reads it (its checkForGaps, C0 are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

public abstract class StaggeredGridLayoutManager {

    /** checkForGaps. */
    public abstract boolean C0();
}
