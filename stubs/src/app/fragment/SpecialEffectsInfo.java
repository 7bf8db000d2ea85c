// Stand-in for androidx fragment's SpecialEffectsInfo (not public in the library); only BackgroundRunnable mode 3 uses it, which nothing constructs.
package app.fragment;

public abstract class SpecialEffectsInfo {
    public abstract void completeSpecialEffect();
}
