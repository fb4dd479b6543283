/*
 * Unchecked exception that carries a message and the underlying cause, so the original failure
 * stays reachable through getCause.
 */
package sync;

/**
 * Thrown when the store's lock could not be taken in time. Unchecked, so converters may throw it.
 */
public class LockTimeoutException extends RuntimeException {
    public LockTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
