// Stand-in for Volley's VolleyError under the name BackgroundTask's default kind uses, which nothing constructs.
package app.network;

import com.android.volley.VolleyError;

public class RequestError extends VolleyError {
}
