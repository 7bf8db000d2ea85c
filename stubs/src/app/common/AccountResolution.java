// Stand-in for GMS's ResolveAccountResponse (renamed); only TaskDispatcher kind 7 uses it, which nothing constructs.
package app.common;

import android.os.IBinder;
import app.status.ConnectionStatus;

public class AccountResolution {
    public ConnectionStatus status;
    public IBinder accessorBinder;
}
