/*
 * Bridges Volley's byte-array success callback to a ResponseListener, forwarding the response
 * bytes unchanged.
 */
package app.net;

import com.android.volley.Response;

public class ByteArrayResponseAdapter implements Response.Listener<byte[]> {

    public final ResponseListener listener;

    public ByteArrayResponseAdapter(RequestClient client, ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(byte[] response) {
        this.listener.onResponse(response);
    }

}
