// Stand-in for Guava's SequentialExecutor (renamed); only TaskDispatcher kind 8 uses it, which nothing constructs.
package app.concurrent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Logger;

public class SerialExecutor {
    public static final Logger logger = Logger.getLogger(SerialExecutor.class.getName());
    public final Deque<Runnable> queue = new ArrayDeque<>();
    /** 1 idle, 2 queuing, 3 queued, 4 running. */
    public int state = 1;
    public long runCount;
}
