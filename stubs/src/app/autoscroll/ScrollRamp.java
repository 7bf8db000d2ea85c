// Stand-in for androidx core's AutoScrollHelper.ClampedScroller (renamed); only SwitchRunnable kind 7 uses it, which nothing constructs.
package app.autoscroll;

public abstract class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public int rampDownDuration;
    public float targetVelocity;

    public abstract float getValueAt(long currentTime);
}
