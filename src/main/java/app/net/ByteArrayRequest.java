/*
 * Volley request that hands the raw response bytes, undecoded, to the byte-array listener stored
 * through BaseRequest.
 */
package app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class ByteArrayRequest extends BaseRequest<byte[]> {

    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // A null cache entry keeps Volley from writing this response to its cache.
        return Response.success(response.data, null);
    }

}
