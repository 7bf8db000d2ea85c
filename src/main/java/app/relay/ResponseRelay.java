package app.relay;

import com.android.volley.Response;

import app.callbacks.UploadCallback;
import app.util.AppUtils;

/**
 * Reply of the PIN logout sent by UploadCallback (mode 2): the reply is not read, only logged.
 */
public final class ResponseRelay implements Response.Listener<String> {
    public final int mode;
    public final Object owner;

    public ResponseRelay(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // The mode is not read. The owner must be an UploadCallback, or this throws
        // ClassCastException.
        AppUtils.logResponse(((UploadCallback) owner).baseActivity.getApplicationContext(), " - UploadCallback: metodo onResponse di PinLogoutRequest: ", response);
    }
}
