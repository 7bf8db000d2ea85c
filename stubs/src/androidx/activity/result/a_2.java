// Stand-in for androidx.activity's ActivityResult fields (minified a_2): result code (h) and data (i).
package androidx.activity.result;

import android.content.Intent;

public class a_2 {

    public int h;
    public Intent i;
}
