// Stand-in for recyclerview's FastScroller fade state (renamed); only SwitchRunnable kind 13 uses it, which nothing constructs.
package app.scrollbar;

import android.animation.ValueAnimator;

public class ScrollbarFader {
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    /** 0 out, 1 fading in, 2 in, 3 fading out. */
    public int animationState;
}
