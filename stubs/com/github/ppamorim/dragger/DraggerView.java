/*
 * Stand-in for the Dragger library view (com.github.ppamorim.dragger), which isn't served here.
 * It keeps only what app/dragger uses: the view's spring (rebound), reached through the static
 * accessor springOf(view), and the flag animateOnInflate (run the open animation once
 * inflated).
 */
package com.github.ppamorim.dragger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

public class DraggerView extends FrameLayout {

    /** The spring that drives the drag position (1 = open, 0 = closed). */
    private final Spring spring = SpringSystem.create().createSpring();

    /** Whether the open animation runs once the view is inflated. */
    public boolean animateOnInflate;

    /**
     * Unlike the library view, this stub reads no attributes and handles no drag.
     */
    public DraggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Spring springOf(DraggerView view) {
        return view.spring;
    }
}
