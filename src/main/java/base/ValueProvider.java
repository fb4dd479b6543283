/*
 * A generic supplier contract, implemented by ProviderWrapper and SerializableProviderWrapper.
 */
package base;

/**
 * Supplies a value each time it is asked.
 */
public interface ValueProvider<T> {
    T get();
}
