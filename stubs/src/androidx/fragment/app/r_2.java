// Stand-in for androidx fragment's Fragment (minified androidx.fragment.app.r_2); only library branches use it.
package androidx.fragment.app;

import android.content.Intent;
import android.view.View;

public abstract class r_2 {
    /** The animation info. */
    public Object O;
    /** The fragment's view. */
    public View L_3;

    /** Starts the postponed enter transition. */
    public abstract void f();

    /** onActivityResult. */
    public abstract void q(int requestCode, int resultCode, Intent data);
}
