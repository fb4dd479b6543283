/*
 * Drives one pulse circle from a ValueAnimator whose value runs as progress. On each frame it
 * sizes the drawable to the layout, fades its paint as progress rises, and grows its radius from
 * the drawable's initial radius toward half the smaller side. It then invalidates the drawable so
 * that it is drawn again.
 */
package ui.pulse;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.april21dev.multipulseanimation.MultiPulseLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PulseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MultiPulseLayout layout;
    public final PulseDrawable drawable;

    public PulseAnimatorListener(MultiPulseLayout layout, int offset, PulseDrawable drawable) {
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Intrinsics.checkNotNullExpressionValue(animator, "it");
        Object animatedValue = animator.getAnimatedValue();
        // Any value that is not a Float is treated as progress 0.
        Float value = (Float) (!(animatedValue instanceof Float) ? null : animatedValue);
        float progress = value != null ? value : 0f;
        // Bounds are reset every frame, so the circle follows changes in the layout's size.
        drawable.setBounds(new Rect(0, 0, layout.getWidth(), layout.getHeight()));
        // fade out while the circle grows from its start radius to half the bounds
        drawable.paint.setAlpha((int) (Math.abs(1 - progress) * 255));
        drawable.progress = progress;
        // Width and height are ints, so the halving is integer division: 101 by 200 gives 50.
        float halfSize = Math.min(drawable.getBounds().width(), drawable.getBounds().height()) / 2;
        float startRadius = drawable.initialRadius;
        // Linear from initialRadius to halfSize. For example, halfSize 50, initialRadius 10 and progress
        // 0.5 give 30.
        drawable.radius = (halfSize - startRadius) * drawable.progress + startRadius;
        drawable.invalidateSelf();
    }
}
