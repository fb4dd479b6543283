/*
 * Draws a touch-driven ring dial and reports its value to a single listener. Touch points are
 * turned into angles around the view centre and mapped onto 0..100. updateProgress clamps that
 * value, stores it as a float, requests a redraw and notifies the listener; setProgress takes the
 * same path with fromUser false. onDraw rebuilds the ring rectangle on every frame from the view's
 * current size. It then paints the grey track, the orange arc starting at 12 o'clock and a thumb
 * dot at the arc's end.
 */
package com.dalnolio.iled.android.custom.CircularSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app's dial: a ring whose progress runs from 0 to 100 clockwise from the top. A touch on the
 * view starts tracking, moving sets the progress from the touch angle, and lifting the finger stops
 * tracking. The screens tell their dials apart by name.
 */
public class CircularSeekBar extends View {

    /** Told about the dial's progress and about the start and end of each touch. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    /**
     * The upper end of the progress range; angleProgress, updateProgress and onDraw all scale by
     * it.
     */
    private static final float MAX = 100f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private String name = "";
    /**
     * Stored unrounded within 0..100; getProgress truncates it, so 99.9 reads back as 99.
     */
    private float progress;
    private OnSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp converted to pixels, for example 24 px at a density of 3. onDraw reuses this width
        // as the ring inset and as the thumb radius.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(255, 152, 0));
        thumbPaint.setColor(Color.DKGRAY);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return (int) progress;
    }

    /** Sets the progress from code; the listener hears it with fromUser false. */
    public void setProgress(int progress) {
        // The int widens to float and is clamped, so setProgress(150) stores 100 and reports 100
        // to the listener.
        updateProgress(progress, false);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled dial returns false, so the touch is not consumed and the parent can handle
        // it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // The first touch already sets the value, so a tap jumps straight to the touched
                // angle. The listener hears onStartTrackingTouch before this first
                // onProgressChanged.
                updateProgress(angleProgress(event.getX(), event.getY()), true);
                // Returning true for ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(angleProgress(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends tracking the same way as lifting the finger.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                // Other actions, such as extra pointers going down or up, are left unconsumed and
                // do not change the progress.
                return false;
        }
    }

    /** The progress at a touch point: its angle around the centre, clockwise from the top. */
    private float angleProgress(float x, float y) {
        // atan2(dx, cy - y) measures the angle from the top, growing clockwise because screen y
        // grows downward. A point straight above the centre gives 0°, one to its right 90°, one
        // below 180° and one to its left -90°.
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) {
            // Folds the negative half into the range 180..360, so the left point's -90° becomes
            // 270°, which maps to progress 75.
            degrees += 360;
        }
        // Because degrees stays in [0, 360), touch input gives [0, 100); for example, 90° gives 90
        // / 360 * 100 = 25.
        return (float) (degrees / 360 * MAX);
    }

    private void updateProgress(float value, boolean fromUser) {
        // Touch angles are already in range, so in practice the clamp acts on values that
        // setProgress passes in.
        progress = Math.max(0f, Math.min(MAX, value));
        // invalidate only schedules onDraw. The listener is called after the value is stored, so
        // calling getProgress inside the callback returns the new value.
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width leaves room for the thumb. The thumb is centred on
        // the ring's path and its radius is that same width.
        float inset = ringPaint.getStrokeWidth();
        // Uses the shorter side and centres the square, so a 300x200 view gets a 200-px ring
        // offset by 50 px horizontally, before the inset.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        // With a 24 px stroke, that 300x200 view gives the oval (74, 24, 226, 176).
        ring.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(ring, ringPaint);
        float sweep = progress / MAX * 360f;
        // In Canvas angles, which grow clockwise, -90° is 12 o'clock; progress 25 sweeps 90° to 3
        // o'clock.
        canvas.drawArc(ring, -90f, sweep, false, progressPaint);
        // Turns the arc's end back into a Canvas angle: progress 25 gives a sweep of 90 and an
        // angle of 0 rad, which puts the thumb at the ring's right edge.
        double angle = Math.toRadians(sweep - 90f);
        canvas.drawCircle((float) (ring.centerX() + Math.cos(angle) * ring.width() / 2),
                (float) (ring.centerY() + Math.sin(angle) * ring.height() / 2), inset, thumbPaint);
    }
}
