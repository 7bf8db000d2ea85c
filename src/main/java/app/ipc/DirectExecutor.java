/*
 * Executor that runs every task synchronously on the calling thread, whichever of its two shared
 * instances is used.
 */
package app.ipc;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public static final DirectExecutor DIRECT = new DirectExecutor(0);

    public static final DirectExecutor IMMEDIATE = new DirectExecutor(1);

    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public void execute(Runnable r) {
        // Both branches run the task inline, so mode only tells the instances apart.
        switch (mode) {
            case 0:
                r.run();
                break;
            default:
                r.run();
        }
    }
}
