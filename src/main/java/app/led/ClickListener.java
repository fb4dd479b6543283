/*
 * Handles clicks on a LedSettingsFragment: kind 0 inverts the open state through setOpenState,
 * while any other kind shows the panel, but only when dirty is false.
 */
package app.led;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final LedSettingsFragment fragment;

    public ClickListener(LedSettingsFragment ledSettingsFragment, int i) {
        this.kind = i;
        this.fragment = ledSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LedSettingsFragment fragment = this.fragment;
                // The new state is the negation of isOpen, so each click alternates open and
                // closed.
                fragment.setOpenState(!fragment.isOpen(), true);
                return;
            }
            default: {
                LedSettingsFragment fragment = this.fragment;
                if (!fragment.dirty) {
                    fragment.setPanelVisible(true);
                }
                return;
            }
        }
    }
}
