// Stand-in for androidx.fragment's Fragment internals (minified r_2).
package androidx.fragment.app;

import android.content.Intent;

public class r_2 {

    public Object O;

    public void f() {
    }

    public void q(int requestCode, int resultCode, Intent data) {
    }
}
