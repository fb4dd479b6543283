package app.net;

import c1.p_2;

public class ByteArrayResponseAdapter implements p_2.b_2<byte[]> {

    public final ResponseListener listener;

    /**
     * The client argument is not stored, and the listener receives the byte array as is.
     */
    public ByteArrayResponseAdapter(RequestClient client, ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(byte[] response) {
        this.listener.onResponse(response);
    }

}
