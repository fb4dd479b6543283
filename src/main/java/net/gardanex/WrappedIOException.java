package net.gardanex;

import java.io.IOException;

/**
 * Unchecked wrapper around an IOException.
 */
public class WrappedIOException extends RuntimeException {

    /**
     * Lets an IOException cross code that cannot declare checked exceptions.
     */
    public WrappedIOException(IOException cause) {
        super(cause);
    }

}
