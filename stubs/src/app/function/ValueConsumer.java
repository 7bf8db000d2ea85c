// Stand-in for androidx core's Consumer (renamed); TaskDispatcher kind 5 hands it the result of BackgroundTask kind 1, which nothing constructs.
package app.function;

public interface ValueConsumer {
    void accept(Object value);
}
