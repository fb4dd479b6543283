/*
 * Scroll listener for two wheels of a SimpleHomeFragment. When scrolling settles, it logs the new
 * value at debug level, stores it in mPassingEffectValue for kind 0 or mPassingTimesValue for any
 * other kind, and then calls the static sendBoard helper. The field is always written before
 * sendBoard runs. Both branches pass sendBoard the same arguments, so the send itself does not
 * depend on which wheel moved.
 */
package app.led;

import com.shawnlin.numberpicker.NumberPicker;
import logging.Logger;

import java.util.Arrays;
import java.util.Locale;

/**
 * Stores the raw picker value with no minus-one shift, unlike the other picker listeners. Both
 * kinds send the same command 48 and differ only in the field they update. Scroll states other
 * than 0 pause heartbeat updates.
 */
public final class WheelValueListener implements NumberPicker.OnScrollListener {
    public final int kind;
    public final SimpleHomeFragment fragment;

    public WheelValueListener(SimpleHomeFragment simpleHomeFragment, int i) {
        this.kind = i;
        this.fragment = simpleHomeFragment;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int i) {
        switch (this.kind) {
            case 0: {
                SimpleHomeFragment fragment = this.fragment;
                if (i == 0) {
                    Logger tree = Logger.instance;
                    // Locale.US keeps the number formatted the same whatever the device locale;
                    // the Arrays.copyOf call just yields the one-element varargs array.
                    String message = String.format(Locale.US, "mPassingEffectWheelView newVal: %d",
                            Arrays.copyOf(new Object[]{Integer.valueOf(numberPicker.getValue())}, 1));
                    tree.debug(message);
                    // Stored as shown on the wheel, so a value of 3 stays 3.
                    fragment.mPassingEffectValue = numberPicker.getValue();
                    SimpleHomeFragment.sendBoard(fragment, 48, 0, 2);
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            // Covers kind 1 and any other kind passed to the constructor.
            default: {
                SimpleHomeFragment fragment = this.fragment;
                if (i == 0) {
                    Logger tree = Logger.instance;
                    String message = String.format(Locale.US, "mPassingTimesWheelView newVal: %d",
                            Arrays.copyOf(new Object[]{Integer.valueOf(numberPicker.getValue())}, 1));
                    tree.debug(message);
                    // Same raw storage as kind 0; a wheel value of 2 stores 2 before sendBoard is
                    // called.
                    fragment.mPassingTimesValue = numberPicker.getValue();
                    SimpleHomeFragment.sendBoard(fragment, 48, 0, 2);
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
        }
    }
}
