// Stand-in for kotlinx.coroutines' EmptyCoroutineContext (renamed); only TaskDispatcher kind 10 uses it, which nothing constructs.
package app.context;

public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {}
}
