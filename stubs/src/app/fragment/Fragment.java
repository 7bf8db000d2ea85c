// Stand-in for androidx fragment's Fragment as this code reads it (its animation info and view fields are not
// public API of the real class); only library branches use it.
package app.fragment;

import android.content.Intent;
import android.view.View;

public abstract class Fragment {
    public Object animationInfo;
    public View view;

    public abstract void startPostponedEnterTransition();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
