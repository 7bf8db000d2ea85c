// Stand-in for GMS's IAccountAccessor binder proxy (renamed); only TaskDispatcher kind 7 uses it, which nothing constructs.
package app.common;

import android.os.IBinder;

public final class AccountAccessorProxy implements AccountAccessor {

    public final IBinder remote;
    public final String descriptor;

    public AccountAccessorProxy(IBinder remote, String descriptor, int unused) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
