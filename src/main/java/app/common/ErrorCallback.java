package app.common;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error of the PIN logout sent by UploadCallback (kind 1): nothing is retried, the error is only
 * written to the system log.
 */
public final class ErrorCallback implements Response.ErrorListener {
    /**
     * Stored by the constructor but never read: onErrorResponse behaves the same for every kind.
     */
    public final int kind;

    public ErrorCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No retry and no user message. The error's text form is all that reaches the log.
        Log.w("ErrorCallback", "PinLogoutRequest: " + error);
    }
}
