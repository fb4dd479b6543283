/*
 * Single-method sink for events that Crashlytics raises, each a name plus a Bundle.
 */
package app.analytics;

import android.os.Bundle;

/**
 * Logs an event that Crashlytics itself raises.
 */
public interface EventLogger {
    void logCrashlyticsEvent(String name, Bundle params);
}
