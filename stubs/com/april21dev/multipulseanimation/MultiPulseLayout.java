/*
 * A stand-in for the pulse-rings library view (MultiPulseAnimation's MultiPulseLayout), which is not
 * served here. A FrameLayout that draws the rings held in ringDrawables behind its children; the
 * scan screen (ble.scan.ScanBleFragment) builds the rings and their animators from the public
 * fields, which come from the mpa_* attributes.
 */
package com.april21dev.multipulseanimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalnolio.iled.android.R;

import java.util.ArrayList;

import ui.pulse.PulseDrawable;

public class MultiPulseLayout extends FrameLayout {
    /** Target of the ring animators' "animValue" property. */
    public Object animationTarget = this;
    /** The rings, drawn in order. */
    public final ArrayList<PulseDrawable> ringDrawables = new ArrayList<>();
    /** Redraws the view when a ring changes. */
    public final Drawable.Callback ringCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            postInvalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    };
    /** The running ring animators. */
    public AnimatorSet ringAnimators = new AnimatorSet();
    /** Ring count. */
    public int ringCount;
    /** Duration of one ring's growth, ms. */
    public long ringDuration;
    /** Ring colour. */
    public int ringColor;
    public Paint.Style ringStyle;
    /** Start radius, px. */
    public float ringStartRadius;
    /** Stroke width, px. */
    public Float ringStrokeWidth;

    public MultiPulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiPulseLayout);
        ringCount = a.getInt(R.styleable.MultiPulseLayout_mpa_purse_count, 1);
        ringDuration = a.getInt(R.styleable.MultiPulseLayout_mpa_duration, 1000);
        ringColor = a.getColor(R.styleable.MultiPulseLayout_mpa_purse_color, Color.RED);
        ringStyle = a.getInt(R.styleable.MultiPulseLayout_mpa_paint_style, 0) == 0 ? Paint.Style.FILL : Paint.Style.STROKE;
        ringStartRadius = a.getDimension(R.styleable.MultiPulseLayout_mpa_start_radius, 0f);
        ringStrokeWidth = a.getDimension(R.styleable.MultiPulseLayout_mpa_stroke_width, 0f);
        a.recycle();
    }

    public void setAnimValue(float value) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (PulseDrawable ring : ringDrawables) {
            ring.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        ringAnimators.cancel();
        super.onDetachedFromWindow();
    }
}
