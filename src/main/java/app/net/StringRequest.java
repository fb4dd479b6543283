package app.net;

import c1.l_2;
import c1.p_2;

public class StringRequest extends BaseRequest<String> {

    public StringRequest(int method, String url, p_2.b_2<String> listener, p_2.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Setting body makes the request send it as UTF-8 with a JSON content type.
     */
    public StringRequest(int method, String url, String body, p_2.b_2<String> listener, p_2.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public p_2<String> s(l_2 response) {
        // Decodes with the platform default charset.
        return new p_2<>(new String(response.a), null);
    }

}
