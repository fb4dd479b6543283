/*
 * Each kind ties one LedSettingsFragment picker to one field and one command number: kind 0 writes
 * effect2Value and sends 60, kind 1 stopXnIndex and 61, kind 2 hazardIndex and 53, and every other
 * kind demiIndex with 50 or 54. Each settled branch hides the panel when dirty, then writes the
 * field, then calls sendLedCommand, in that order. Kind 1 also logs the raw picker value first.
 */
package app.led;

import com.shawnlin.numberpicker.NumberPicker;
import logging.Logger;

/**
 * On scroll state 0 it closes the panel if dirty, stores the value minus one and sends a fixed
 * command with argument 1. Any other state pauses heartbeat updates.
 */
public final class PickerValueListener implements NumberPicker.OnScrollListener {
    public final int kind;
    public final LedSettingsFragment fragment;

    public PickerValueListener(LedSettingsFragment ledSettingsFragment, int i) {
        this.kind = i;
        this.fragment = ledSettingsFragment;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int i) {
        switch (this.kind) {
            case 0: {
                LedSettingsFragment fragment = this.fragment;
                if (i == 0) {
                    if (fragment.dirty) {
                        fragment.setPanelVisible(false);
                    }
                    // Picker value 5 stores 4, since the field is zero-based.
                    fragment.effect2Value = numberPicker.getValue() - 1;
                    fragment.sendLedCommand(60, 1);
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            case 1: {
                LedSettingsFragment fragment = this.fragment;
                if (i == 0) {
                    // The logged value is the raw picker value, one higher than what is stored.
                    Logger.instance.log("initStopXNEffectView scroll view.value=" + numberPicker.getValue());
                    if (fragment.dirty) {
                        fragment.setPanelVisible(false);
                    }
                    fragment.stopXnIndex = numberPicker.getValue() - 1;
                    fragment.sendLedCommand(61, 1);
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            case 2: {
                LedSettingsFragment fragment = this.fragment;
                if (i == 0) {
                    if (fragment.dirty) {
                        fragment.setPanelVisible(false);
                    }
                    fragment.hazardIndex = numberPicker.getValue() - 1;
                    fragment.sendLedCommand(53, 1);
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            // Covers kind 3 and any other kind passed to the constructor.
            default: {
                LedSettingsFragment fragment = this.fragment;
                if (i == 0) {
                    if (fragment.dirty) {
                        fragment.setPanelVisible(false);
                    }
                    fragment.demiIndex = numberPicker.getValue() - 1;
                    // effectId is read at the moment scrolling settles, so the command chosen
                    // follows the fragment's current model.
                    int modelId = fragment.effectId;
                    // Models 14 and 15 use command 54 instead of 50.
                    fragment.sendLedCommand(modelId != 14 && modelId != 15 ? 50 : 54, 1);
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
        }
    }
}
