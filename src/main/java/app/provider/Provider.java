/*
 * Supplier of a value made on demand; get returns it typed only as Object.
 */
package app.provider;

/**
 * Gives a value that may be made only when it is asked for.
 */
public interface Provider {
    Object get();
}
