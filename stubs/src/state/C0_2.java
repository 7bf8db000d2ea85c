// Stand-in for appcompat's ToolbarWidgetWrapper (minified state.C0_2), read by ActionClickListener2 mode 6, which
// nothing constructs.
package state;

import android.view.View;

public final class C0_2 {
    /** The toolbar. */
    public View a;
    /** The window callback. */
    public Object k;
}
