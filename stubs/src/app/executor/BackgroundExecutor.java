// Stand-in for ML Kit's background executor (renamed BackgroundExecutor).
package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor implements Executor {

    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
