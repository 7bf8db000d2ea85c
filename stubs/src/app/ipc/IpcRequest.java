// Stand-in for GMS cloud messaging's MessengerIpcClient request (renamed); only library branches use it.
package app.ipc;

import android.os.Bundle;
import com.google.android.gms.tasks.TaskCompletionSource;

public class IpcRequest {

    public final int requestId;
    public final int what;
    public final Bundle data;
    public final int variant;
    public final TaskCompletionSource<Bundle> taskSource = new TaskCompletionSource<>();

    public IpcRequest(int requestId, int what, Bundle data, int variant) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.variant = variant;
    }

    public void fail(IpcException exception) {
        taskSource.setException(exception);
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + requestId + " }";
    }
}
