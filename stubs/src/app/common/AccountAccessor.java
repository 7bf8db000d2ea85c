// Stand-in for GMS's IAccountAccessor (renamed); only TaskDispatcher kind 7 uses it, which nothing constructs.
package app.common;

import android.os.IInterface;

public interface AccountAccessor extends IInterface {
}
