/*
 * Holder, never instantiated, for the FetchListener callback that wraps one unit of work.
 */
package app.fetch;

/**
 * Holds the unit of work that is run in one piece.
 */
public final class FetchClient {
    private FetchClient() {
    }

    /**
     * A unit of work; runTask does it and returns its result (null when there is none).
     */
    public interface FetchListener {
        Object runTask();
    }
}
