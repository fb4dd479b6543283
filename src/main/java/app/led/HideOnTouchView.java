/*
 * Swiping right on the attached view hides the fragment's panel, but only while dirty is set;
 * other gestures keep SwipeTouchListener's behavior.
 */
package app.led;

import android.content.Context;

public final class HideOnTouchView extends SwipeTouchListener {
    public final LedSettingsFragment fragment;

    public HideOnTouchView(LedSettingsFragment ledSettingsFragment, Context context) {
        super(context);
        this.fragment = ledSettingsFragment;
    }

    @Override
    public void onSwipeRight() {
        LedSettingsFragment fragment = this.fragment;
        if (fragment.dirty) {
            fragment.setPanelVisible(false);
        }
    }
}
