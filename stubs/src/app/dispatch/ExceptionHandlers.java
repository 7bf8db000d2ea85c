// Stand-in for kotlinx.coroutines' CoroutineExceptionHandler dispatch (renamed); only TaskDispatcher kind 10 uses it, which nothing constructs.
package app.dispatch;

import app.context.EmptyContext;

public final class ExceptionHandlers {

    private ExceptionHandlers() {}

    public static void handle(EmptyContext context, Throwable throwable) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }
}
