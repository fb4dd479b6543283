/*
 * Draws a single anti-aliased circle centered in its bounds, using the radius and paint held in
 * public fields. An animation listener writes radius, progress and paint alpha each frame, then
 * invalidates the drawable to trigger draw.
 */
package ui.pulse;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class PulseDrawable extends Drawable {
    public final float initialRadius;
    /**
     * Starts at 0 until the first animation update sets it.
     */
    public float radius;
    public float progress;
    public Paint paint;

    public PulseDrawable(int color, Paint.Style paintStyle, Float strokeWidth, float initialRadius) {
        super();
        Intrinsics.checkNotNullParameter(paintStyle, "paintStyle");
        this.initialRadius = initialRadius;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(paintStyle);
        paint.setColor(color);
        // A null stroke width becomes 0, which Paint draws as a hairline for stroke styles.
        paint.setStrokeWidth(strokeWidth != null ? strokeWidth : 0f);
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
            canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports TRANSPARENT whatever the paint's color or alpha.
        return PixelFormat.TRANSPARENT;
    }

}
