package app.encode;

/**
 * Thrown when a value cannot be encoded. Unchecked.
 */
public class EncodingException extends RuntimeException {
}
