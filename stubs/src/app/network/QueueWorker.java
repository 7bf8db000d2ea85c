// Stand-in for Volley's CacheDispatcher (renamed); only TaskDispatcher's default kind uses it, which nothing constructs.
package app.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueWorker {
    public final BlockingQueue<NetworkRequest> networkQueue = new LinkedBlockingQueue<>();
}
