// Stand-in for a GMS binder proxy base (renamed BaseProxy); only a dead branch of SolmeRoManager names it.
package app.binder;

import android.os.IBinder;

public class BaseProxy {

    public IBinder remote;
    public String descriptor;
}
