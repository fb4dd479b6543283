/*
 * Non-instantiable holder for ProviderListener, the callback handed a Provider once its value is
 * ready.
 */
package app.provider;

/**
 * Holds the listener told when a provider becomes available.
 */
public final class Tasks {
    private Tasks() {
    }

    /**
     * Told once the provider can give its value.
     */
    public interface ProviderListener {
        void onTaskComplete(Provider provider);
    }
}
