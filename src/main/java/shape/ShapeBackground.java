/*
 * Drawable that paints a filled rounded rectangle over its bounds and can paint a second rounded
 * rectangle beneath it, shifted down, as a shadow. Callers set the public State fields for radius,
 * shadow helper and offset directly, then call update to repaint. draw reuses one RectF for both
 * shapes. Alpha and colour filter reach only the fill paint.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import elevation.ShadowHelper;

/**
 * A rounded-rectangle background. When its shadow helper is enabled it draws a shadow under the
 * shape, moved down by the shadow offset.
 */
public class ShapeBackground extends Drawable {

    public static class State {
        public float radius;
        /**
         * A null helper, or one whose enabled flag is false, turns the shadow off.
         */
        public ShadowHelper shadowHelper;
        /**
         * The number of pixels the shadow is moved down; zero or a negative value draws no shadow.
         */
        public float shadowOffset;
    }

    public final State state = new State();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle that draw resets from the bounds on every call, so no RectF is allocated
     * per frame.
     */
    public final RectF rect = new RectF();

    public ShapeBackground(int color) {
        fillPaint.setColor(color);
        // The shadow colour is fixed here, and setAlpha and setColorFilter never change it.
        shadowPaint.setColor(0x44000000);
    }

    /**
     * Redraws after a change of state.
     */
    public void update() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // All three conditions must hold. For example, with the helper enabled and an offset of 4
        // on bounds (0,0,100,40), the shadow is drawn at (0,4,100,44).
        if (state.shadowHelper != null && state.shadowHelper.enabled && state.shadowOffset > 0) {
            rect.offset(0, state.shadowOffset);
            canvas.drawRoundRect(rect, state.radius, state.radius, shadowPaint);
            // The bounds are restored so the fill is drawn unshifted and on top of the shadow.
            rect.set(getBounds());
        }
        canvas.drawRoundRect(rect, state.radius, state.radius, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because nothing is drawn outside the rounded corners.
        return PixelFormat.TRANSLUCENT;
    }
}
