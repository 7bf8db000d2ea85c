// Stand-in for androidx fragment's AnimationInfo (not public in the library), a SpecialEffectsInfo; only BackgroundRunnable mode 3 uses it, which nothing constructs.
package app.fragment;

public abstract class AnimationInfo extends SpecialEffectsInfo {
}
