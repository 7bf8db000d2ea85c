// Stand-in for material's SnackbarManager timeout callback group; only ObjectHolder's no-argument constructor builds it, and nothing calls that.
package app.handler;

import android.os.Handler;
import android.os.Message;

public final class SwitchCallback implements Handler.Callback {

    public final int kind;
    public final Object target;

    public SwitchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 0: a Snackbar timeout; there is no Snackbar in this app, so the message is not handled. */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
