// Stand-in for androidx fragment's DefaultSpecialEffectsController (not public in the library); only BackgroundRunnable mode 3 uses it, which nothing constructs.
package app.fragment;

import android.view.ViewGroup;

public class DefaultSpecialEffectsController {
    public ViewGroup container;
}
