// Stand-in for androidx core's ListViewAutoScrollHelper (renamed); only SwitchRunnable kind 7 uses it, which nothing constructs.
package app.autoscroll;

import android.view.View;
import android.widget.ListView;

public abstract class AutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public ScrollRamp scroller;
    public View targetView;
    public ListView listTarget;

    public abstract boolean shouldAnimate();
}
