package app.net;

import android.util.Log;

import c1.n_2;
import c1.p_2;
import c1.u_2;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared request base. The subclass assigns listener, and a non-null body changes both the sent
 * bytes and the content type.
 */
public abstract class BaseRequest<T> extends n_2<T> {

    public p_2.b_2<T> listener;
    public String body = null;

    public BaseRequest(final int method,
                       final String url,
                       final p_2.a_2 errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public void e(final T response) {
        listener.a(response);
    }

    @Override
    public byte[] h() {
        // Every Java platform must support UTF-8, so the catch below is not expected to run.
        if (body != null) {
            try {
                return body.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.wtf(
                        "Volley",
                        u_2.a(
                                "Unsupported Encoding while trying to get the bytes of %s using %s",
                                body,
                                "utf-8"));
                return null;
            }
        }
        return super.h();
    }

    @Override
    public Map<String, String> k() {
        // Mutable copy of the (empty) default headers
        Map<String, String> defaults = Collections.emptyMap();
        // A new map is built on each call, so callers may modify it.
        HashMap<String, String> headers = new HashMap<>();
        headers.putAll(defaults);
        return headers;
    }

    @Override
    public String i() {
        // Keep this in step with h(), since both depend on body being non-null.
        if (body != null) {
            return PROTOCOL_CONTENT_TYPE;
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public Map<String, String> l() {
        return null;
    }

    public static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");

}
