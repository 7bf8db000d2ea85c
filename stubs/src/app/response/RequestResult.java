// Stand-in for Volley's Response as only BackgroundTask's default kind (Volley's response delivery runnable) uses it, which nothing constructs.
package app.response;

import app.network.RequestError;

public class RequestResult {
    public Object result;
    public RequestError error;
    public boolean intermediate;
}
