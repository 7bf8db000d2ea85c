// Stand-in for GMS's Rpc pending request (renamed); only SwitchRunnable kind 2 uses it, which nothing constructs.
package app.rpc;

import java.io.IOException;

public interface PendingRequest {
    boolean fail(IOException exception);
}
