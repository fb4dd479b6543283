package app.net;

import c1.l_2;
import c1.p_2;

public class ByteArrayRequest extends BaseRequest<byte[]> {

    public ByteArrayRequest(int method, String url, p_2.b_2<byte[]> listener, p_2.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public p_2<byte[]> s(l_2 response) {
        return new p_2<>(response.a, null);
    }

}
