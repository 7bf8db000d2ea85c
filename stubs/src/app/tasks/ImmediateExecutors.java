// Stand-in for play-services-tasks' TaskExecutors internals (renamed): the direct executor is app.ipc.DirectExecutor.DIRECT.
package app.tasks;

import app.ipc.DirectExecutor;

public final class ImmediateExecutors {

    public static final InlineExecutor DIRECT = DirectExecutor.DIRECT::execute;

    private ImmediateExecutors() {}
}
