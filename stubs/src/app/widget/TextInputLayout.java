// Stand-in for material's TextInputLayout as this code reads it (its end layout and that layout's end icon view are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import android.view.View;

public abstract class TextInputLayout {

    /** The end compound layout. */
    public EndLayout endLayout;

    public static class EndLayout {
        public View endIconView;
    }
}
