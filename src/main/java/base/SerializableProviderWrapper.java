/*
 * Memoizes a ValueProvider with double-checked locking while keeping the final delegate. Because
 * value and initialized are transient, a deserialized copy starts uninitialized and asks the
 * delegate again on its first get.
 */
package base;

import java.io.Serializable;

/**
 * Like ProviderWrapper, for a serializable delegate: it keeps the delegate so the wrapper can
 * be serialized with it.
 */
public class SerializableProviderWrapper<T> implements ValueProvider<T>, Serializable {
    public final ValueProvider<T> delegate;
    public transient volatile boolean initialized;
    public transient T value;

    public SerializableProviderWrapper(ValueProvider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // The delegate stays referenced after this call, unlike ProviderWrapper,
                    // because it is the part that gets serialized.
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
