// Stand-in for material's SideSheetBehavior as this code reads it (its view reference is not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import java.lang.ref.Reference;

public abstract class SideSheetBehavior<V> {

    public Reference<V> viewRef;
}
