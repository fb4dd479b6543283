package app.crash;

/**
 * The native crash component.
 */
public interface NativeCrashBridge {
    /**
     * Handles the native crash data saved for the given session.
     */
    void processSession(String sessionId);
}
