/*
 * One-call contract; nothing here checks the name or the Bundle, so any checking is left to
 * implementations.
 */
package app.analytics;

import android.os.Bundle;

/**
 * Receives the app's analytics events, each a name with its parameters.
 */
public interface EventReceiver {
    void logEvent(String name, Bundle params);
}
