/*
 * Runs one animator per apply call, mapping its fraction to a damped sine that sets both scale
 * axes.
 */
package effect;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * A spring-like scale pulse of a view: it swings swings times, damped, between minScale and
 * maxScale and settles at scale 1. With both scales 1 it only settles the view back to 1.
 */
public final class PulseEffect {
    public final int swings;
    /** Length of one swing, ms. */
    public final double periodMs;
    /** How fast the swings die down (exponent per whole pulse). */
    public final double damping;
    public final float minScale;
    public final float maxScale;

    public PulseEffect(int swings, double periodMs, double damping, float minScale, float maxScale) {
        this.swings = swings;
        this.periodMs = periodMs;
        this.damping = damping;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public void apply(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Length is swings times periodMs, truncated to whole ms: 3 swings of 200.5 ms run 601 ms.
        animator.setDuration((long) (swings * periodMs));
        animator.addUpdateListener(animation -> {
            float t = animation.getAnimatedFraction();
            // Amplitude falls from 1 at t=0 to exp(-damping) at t=1; since swings is whole, the
            // sine ends at 0, leaving scale near 1.
            double wave = Math.sin(2 * Math.PI * swings * t) * Math.exp(-damping * t);
            // Peaks use maxScale, dips minScale: with maxScale 1.2 a wave of 0.5 gives 1.1, with
            // minScale 0.8 a wave of -0.5 gives 0.9.
            float scale = (float) (1 + wave * (wave > 0 ? maxScale - 1 : 1 - minScale));
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        animator.start();
    }
}
