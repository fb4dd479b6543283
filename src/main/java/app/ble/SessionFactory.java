package app.ble;

import kotlin.jvm.internal.Intrinsics;

import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;

public final class SessionFactory {
    public static ActivityStateEvent create(ActivityStateTracker tracker, ActivityEventState state) {
        // The tracker is only null-checked, so a null tracker throws before any event is built.
        Intrinsics.checkNotNull(tracker);
        return new ActivityStateEvent(state);
    }
}
