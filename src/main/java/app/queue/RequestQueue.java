package app.queue;

/**
 * Queued requests.
 */
public interface RequestQueue {
    /**
     * Takes every queued request out and returns them.
     */
    Object drain();
}
