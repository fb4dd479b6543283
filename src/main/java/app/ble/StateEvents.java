/*
 * Static factory that makes a fresh ActivityStateEvent on each call from the given state, passing
 * the state on unchecked; the class keeps no state of its own.
 */
package app.ble;

import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;

import java.util.Objects;

public final class StateEvents {
    public static ActivityStateEvent create(ActivityStateTracker tracker, ActivityEventState state) {
        // The tracker is only null-checked, so a null tracker throws before any event is built.
        Objects.requireNonNull(tracker);
        return new ActivityStateEvent(state);
    }
}
