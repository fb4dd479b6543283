/*
 * Wraps a single ActivityEventState in a final field, so subscribers receive it by the event's
 * class.
 */
package events;

/** Posted on the tracker's bus when the board's state changes; subscribers read state. */
public class ActivityStateEvent {

    public final ActivityEventState state;

    public ActivityStateEvent(ActivityEventState state) {
        this.state = state;
    }
}
