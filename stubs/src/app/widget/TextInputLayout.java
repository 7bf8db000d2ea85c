// Stand-in for material's TextInputLayout as the minified code reads it (its end layout j_3 and that layout's end icon view n are not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

import android.view.View;

public abstract class TextInputLayout {

    /** The end compound layout. */
    public EndLayout j_3;

    public static class EndLayout {
        /** The end icon view. */
        public View n;
    }
}
