// Stand-in for ML Kit's code-scanner log event builder (renamed); only BackgroundTask kind 3 uses it, which nothing constructs.
package app.callbacks;

import app.util.EventType;

public class EventInput {
    public EventType eventType;
    /** The ScanSource. */
    public Object source;
}
