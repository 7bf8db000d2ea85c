// Stand-in for a play-services-tasks completion listener (renamed); only SwitchRunnable kind 19 uses it, which nothing constructs.
package app.rpc;

public interface CompletionListener {
    void onComplete();
}
