/*
 * Shows or hides the fragment's panel from gestures, using dirty as the guard: a left swipe shows
 * it when dirty is false, while a right swipe or any touch-down hides it when dirty is true.
 */
package app.led;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public final class TouchToggleView extends SwipeTouchListener {
    public final LedSettingsFragment fragment;

    public TouchToggleView(LedSettingsFragment ledSettingsFragment, Context context) {
        super(context);
        this.fragment = ledSettingsFragment;
    }

    @Override
    public void onSwipeLeft() {
        if (!this.fragment.dirty) {
            this.fragment.setPanelVisible(true);
        }
    }

    @Override
    public void onSwipeRight() {
        if (this.fragment.dirty) {
            this.fragment.setPanelVisible(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The hide happens before the event reaches super.onTouch, so swipe detection still sees
        // the full touch sequence.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.fragment.dirty) {
            this.fragment.setPanelVisible(false);
        }
        // The return value comes from SwipeTouchListener, so consuming the event is left to it.
        return super.onTouch(view, motionEvent);
    }
}
