package app.encode;

/**
 * Turns a request body into the bytes that are sent. It carries no members; JsonEncoder is the
 * one in use.
 */
public interface Transformer {
}
