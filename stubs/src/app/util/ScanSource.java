// Stand-in for an ML Kit internal (renamed): the scan's source id; only BackgroundTask kind 3 uses it, which nothing constructs.
package app.util;

public class ScanSource {
    public String identifier;
}
