// Stand-in for kotlinx.coroutines FlowCollector (renamed DataCollector).
package app.flow;

public interface DataCollector {
}
