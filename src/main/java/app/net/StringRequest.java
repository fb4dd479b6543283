/*
 * Volley request that decodes the response bytes into a String for its listener, and can send a
 * string body through BaseRequest.
 */
package app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class StringRequest extends BaseRequest<String> {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Setting body here makes BaseRequest send it as UTF-8 JSON.
     */
    public StringRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the platform default charset, ignoring any charset the headers declare. The
        // null cache entry stops Volley from caching the response.
        return Response.success(new String(response.data), null);
    }

}
