/*
 * Turns touch events on a view into left and right swipe callbacks by feeding them to a
 * GestureDetector whose nested listener classifies flings. A fling counts when its dominant axis
 * moved more than 100 pixels at more than 100 pixels per second; vertical flings are consumed
 * without a callback.
 */
package app.led;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public SwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    /**
     * Returns the detector's result, so the view keeps receiving the gesture only while the
     * detector consumes it.
     */
    public boolean onTouch(@NotNull View v, @NotNull MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * A left swipe does nothing here; subclasses can override either callback.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
        // Not implemented here; onFling catches the exception and reports the fling as unhandled.
        throw null;
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Claims every down event; otherwise the later move and up events are not delivered and
         * onFling never runs.
         */
        public boolean onDown(@NotNull MotionEvent e) {
            return true;
        }

        public boolean onFling(@NotNull MotionEvent e1, @NotNull MotionEvent e2, float velocityX, float velocityY) {
            float distanceX;
            float distanceY;
            boolean result = false;

            try {
                distanceY = e2.getY() - e1.getY();
                distanceX = e2.getX() - e1.getX();
                // For example, moving 150 px right and 40 px down at 300 px/s horizontally counts
                // as horizontal, passes both thresholds and calls onSwipeRight.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (Math.abs(distanceX) > 100 && Math.abs(velocityX) > 100) {
                        if (distanceX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }

                        result = true;
                    }
                } else if (Math.abs(distanceY) > 100 && Math.abs(velocityY) > 100) {
                    // Vertical swipes are consumed without an action.
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }
    }
}
