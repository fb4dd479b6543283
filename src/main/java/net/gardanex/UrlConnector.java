package net.gardanex;

import org.jsoup.helper.Validate;
import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class UrlConnector {
    public static Connection fromUrl(String url) {
        HttpConnection urlConnector = new HttpConnection();
        Validate.notEmpty(url, "Must supply a valid URL");
        try {
            Connection.Request request = urlConnector.request();
            // fall back to the raw URL when it cannot be normalized
            String encodedUrl;
            try {
                // Any failure while normalizing falls back to the raw string. A malformed raw
                // string still fails at the URL constructor below.
                encodedUrl = new URI(new URL(url).toExternalForm().replace(" ", "%20")).toASCIIString();
            } catch (Exception e) {
                encodedUrl = url;
            }
            request.url(new URL(encodedUrl));
            return urlConnector;
        } catch (MalformedURLException e) {
            // Rethrows unchecked, keeping the caller's original text and the cause.
            throw new IllegalArgumentException("Malformed URL: " + url, e);
        }
    }
}
