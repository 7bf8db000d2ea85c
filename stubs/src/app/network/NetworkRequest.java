// Stand-in for Volley's Request as the delivery runnable reads it (its lock, error listener and finish are not public API in Volley); only BackgroundTask's default kind (Volley's response delivery runnable) uses it, which nothing constructs.
package app.network;

import com.android.volley.Response;

public abstract class NetworkRequest {

    public final Object lock = new Object();
    public Response.ErrorListener errorListener;

    public abstract void deliverResponse(String response);

    /** A debug marker; Volley logs them, this stand-in keeps none. */
    public void addMarker(String tag) {
    }

    /** The request is done; this stand-in has no queue to leave. */
    public void finish(String tag) {
    }
}
