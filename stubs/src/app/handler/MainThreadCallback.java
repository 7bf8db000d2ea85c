// Stand-in for material's BaseTransientBottomBar handler callback; only MainHandlers' class initialiser builds it.
package app.handler;

import android.os.Handler;
import android.os.Message;

public final class MainThreadCallback implements Handler.Callback {

    /** Snackbar show/dismiss messages; there is no Snackbar in this app, so none is handled. */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
