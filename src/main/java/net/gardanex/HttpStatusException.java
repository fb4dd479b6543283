package net.gardanex;

import java.io.IOException;

/**
 * Exception carrying the HTTP status code and URL of an error response.
 */
public class HttpStatusException extends IOException {
    /**
     * Creates a new {@code HttpStatusException} with specified detail message.
     * @param message The detail message.
     * @param statusCode HTTP status code of the error response.
     * @param url The URL which generated the error response.
     */
    public HttpStatusException(String message, int statusCode, String url) {
        // Fields are set only here; callers read them directly.
        super(message);
        this.statusCode = statusCode;
        this.url = url;
    }

    public int statusCode;
    public String url;

    @Override
    public String toString() {
        // Appends status and URL after the standard throwable text so a log line carries both.
        return super.toString() + ". Status=" + statusCode + ", URL=" + url;
    }
}
