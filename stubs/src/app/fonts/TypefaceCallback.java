// Stand-in for androidx core's ResourcesCompat.FontCallback (renamed); only TaskDispatcher kind 4 uses it, which nothing constructs.
package app.fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
