// Stand-in for a kotlinx.coroutines flow collector wrapper (renamed CollectorWrapper).
package app.collectors;

import app.flow.DataCollector;

public final class CollectorWrapper {

    public final int kind;
    public final DataCollector collector;

    public CollectorWrapper(int kind, DataCollector collector) {
        this.kind = kind;
        this.collector = collector;
    }
}
