/*
 * Delegates every call to EventBus.getDefault(), so all tracker instances share one bus and one
 * subscriber list.
 */
package events;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: screens register their @Subscribe methods here, and the BLE side posts
 * state events and decoded board messages to them. Everything goes through the default
 * greenrobot EventBus.
 */
public class ActivityStateTracker {

    /** The shared tracker; callers create it on first use. */
    public static ActivityStateTracker instance;

    public ActivityStateTracker() {
    }

    /** The form Java callers use (Kotlin's default-argument marker, always null). */
    public ActivityStateTracker(DefaultConstructorMarker marker) {
    }

    public void register(Object subscriber) {
        // Greenrobot throws EventBusException when the subscriber is already registered or has no
        // @Subscribe method.
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Posts an ActivityStateEvent or a decoded board message to every subscriber of its type. */
    public void onMessage(Object message) {
        // Delivered by the message's runtime class, only to subscribers registered at the moment
        // of the post.
        EventBus.getDefault().post(message);
    }
}
