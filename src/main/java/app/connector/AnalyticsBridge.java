/*
 * One-call bridge; the origin travels apart from the event name, so the same name can be logged
 * under different origins.
 */
package app.connector;

import android.os.Bundle;

/**
 * Passes an event to the analytics service, under the given origin (for example "clx").
 */
public interface AnalyticsBridge {
    void logEvent(String origin, String name, Bundle params);
}
