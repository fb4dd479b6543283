/*
 * Memoizes a ValueProvider with double-checked locking. The volatile initialized flag lets later
 * calls to get skip the lock. The delegate is called once and its reference is then dropped.
 */
package base;

/**
 * Asks the delegate once, on the first get, and returns that value from then on.
 */
public class ProviderWrapper<T> implements ValueProvider<T> {
    public volatile ValueProvider<T> delegate;
    public volatile boolean initialized;
    public T value;

    public ProviderWrapper(ValueProvider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        // The first check avoids taking the lock once a value is kept. The second check, inside
        // the lock, stops two racing threads from both calling the delegate.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    // initialized is volatile and written after value, so a thread that reads true
                    // also sees the stored value.
                    initialized = true;
                    // The delegate is no longer needed once the value is kept.
                    delegate = null;
                }
            }
        }
        return value;
    }
}
