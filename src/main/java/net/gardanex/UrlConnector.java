package net.gardanex;

import d5.q0_2;
import net.gardanex.a_2;
import app.list.c_2;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlConnector {
    public static a_2 fromUrl(String url) {
        c_2 urlConnector = new c_2();
        q0_2.h(url, "Must supply a valid URL");
        try {
            a_2.d_2 request = urlConnector.a;
            // fall back to the raw URL when it cannot be normalized
            String encodedUrl;
            try {
                // Any failure while normalizing falls back to the raw string. A malformed raw
                // string still fails at the URL constructor below.
                encodedUrl = c_2.a(new URL(url)).toExternalForm();
            } catch (Exception e) {
                encodedUrl = url;
            }
            ((c_2.b_2) request).h(new URL(encodedUrl));
            return urlConnector;
        } catch (MalformedURLException e) {
            // Rethrows unchecked, keeping the caller's original text and the cause.
            throw new IllegalArgumentException("Malformed URL: " + url, e);
        }
    }
}
