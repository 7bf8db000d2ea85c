// Stand-in for androidx fragment's SpecialEffectsController.Operation (not public in the library); only BackgroundRunnable mode 2 uses it, which nothing constructs.
package app.fragment;

public class SpecialEffectsOperation {
    public Fragment fragment;
    public int finalState;
}
