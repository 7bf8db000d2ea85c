// Stand-in for a library internal (renamed) whose class BackgroundTask kind 3 only loads, which nothing constructs.
package app.util;

public final class SdkInfo {
    public static final int minLevel = 0;

    private SdkInfo() {}
}
