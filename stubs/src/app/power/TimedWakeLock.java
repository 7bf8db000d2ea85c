// Stand-in for GMS's WakeLock with timeout (renamed); only SwitchRunnable kind 18 uses it, which nothing constructs.
package app.power;

public abstract class TimedWakeLock {
    public final Object lock = new Object();
    public String tag;
    public int refCount;

    public abstract boolean isHeld();

    public abstract void release();

    public abstract void releaseRemaining();
}
