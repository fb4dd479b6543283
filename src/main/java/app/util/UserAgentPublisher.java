/*
 * A single-method contract that yields the assembled user-agent text.
 */
package app.util;

/**
 * Gives the user-agent string that lists the libraries in use.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
