// Stand-in for ML Kit's log event names (renamed); only BackgroundTask kind 3 uses it, which nothing constructs.
package app.util;

public enum EventType {
    UNKNOWN_EVENT,
    CODE_SCANNER_SCAN_API
}
