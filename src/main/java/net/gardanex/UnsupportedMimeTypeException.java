package net.gardanex;

import java.io.IOException;

/**
 * Exception to be thrown when a content type (mimetype) is not supported.
 */
public class UnsupportedMimeTypeException extends IOException {
    /**
     * Create a new UnsupportedMimeTypeException, with a detail message and the URL that caused the exception.
     * @param message Detail message.
     * @param mimeType Mime type
     * @param url URL
     */
    public UnsupportedMimeTypeException(String message, String mimeType, String url) {
        super(message);
        this.mimeType = mimeType;
        this.url = url;
    }

    public String mimeType;
    public String url;

    @Override
    public String toString() {
        // Appends mime type and URL to the standard text; either prints as "null" if not given.
        return super.toString() + ". Mimetype=" + mimeType + ", URL=" + url;
    }
}
