// Stand-in for play-services-tasks' direct executor type (renamed); only TaskDispatcher kinds 12 and 16 use it, which nothing constructs.
package app.tasks;

import java.util.concurrent.Executor;

public interface InlineExecutor extends Executor {
}
