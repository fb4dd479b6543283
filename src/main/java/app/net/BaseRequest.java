/*
 * Volley request base class. Subclasses supply a response listener and, optionally, a string body.
 * When the body is set, it is sent as UTF-8 with the JSON content type; otherwise Volley's
 * parameter-based defaults apply. Parsed results reach the listener field through deliverResponse,
 * and errors go to the ErrorListener passed up to Volley.
 */
package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {

    /**
     * Subclass constructors assign this after super(). It must be set before Volley delivers a
     * result, or deliverResponse cannot forward it.
     */
    public Response.Listener<T> listener;
    /**
     * Null means no explicit body. When non-null, it also switches getBodyContentType to JSON.
     */
    public String body = null;

    public BaseRequest(final int method,
                       final String url,
                       final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public void deliverResponse(final T response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            try {
                return body.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                VolleyLog.wtf(
                        "Unsupported Encoding while trying to get the bytes of %s using %s",
                        body,
                        "utf-8");
                // Returning null here leaves Volley with no body bytes to send.
                return null;
            }
        }
        // With no body set, Volley's default builds the body from getParams(), which returns null
        // below.
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Mutable copy of the (empty) default headers
        Map<String, String> defaults = Collections.emptyMap();
        HashMap<String, String> headers = new HashMap<>();
        headers.putAll(defaults);
        // A new map is built on each call, so a caller that adds headers changes only the map it
        // received.
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Keep this in step with getBody(), since both depend on body being non-null.
        if (body != null) {
            return PROTOCOL_CONTENT_TYPE;
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");

}
