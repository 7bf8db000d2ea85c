// Stand-in for Volley's Response.ErrorListener as only BackgroundTask's default kind (Volley's response delivery runnable) uses it, which nothing constructs.
package app.network;

public interface RequestErrorListener {
    void onErrorResponse(RequestError error);
}
