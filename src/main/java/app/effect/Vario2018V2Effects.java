/*
 * Effect table for board 41, built once in the constructor: every list is a prefix of one of the
 * shared label arrays, and each item's code is its position in that list. The has* overrides all
 * report true, and displayMode gives 4. apply takes a decoded status, may copy it into
 * AppState.deviceConfig through loadPacket, and then sends one ActivityStateEvent to the shared
 * ActivityStateTracker. The only exception is a message that is not a Vario2018V2Response, which
 * returns before any event is sent.
 */
package app.effect;

import com.dalnolio.iled.android.R;

import app.ble.ConnectedDevice;
import app.constant.AppState;
import app.device.response.Vario2018V2Response;
import app.stats.SerializableStats;

import effect.EffectType;

import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect table of board 41 (Vario 2018 V2). Its lists are those of the Vario 2017 boards, and a
 * list position is the board's code. Its status is applied to AppState.deviceConfig like the other
 * boards' Response forms.
 */
final class Vario2018V2Effects extends EffectEntry {
    /**
     * Nine labels; names, hazard, stop and xn index into this array, so none of them may be asked
     * for more than nine items.
     */
    private static final int[] EFFECTS = {R.string.led_effect_1, R.string.led_effect_2, R.string.led_effect_3,
            R.string.led_effect_4, R.string.led_effect_5, R.string.led_effect_6, R.string.led_effect_7,
            R.string.led_effect_8, R.string.led_effect_9};
    /**
     * Fifteen labels; options with COUNTS may take at most 15, and the constructor uses 10 and 15.
     */
    private static final int[] COUNTS = {R.string.led_count_1, R.string.led_count_2, R.string.led_count_3,
            R.string.led_count_4, R.string.led_count_5, R.string.led_count_6, R.string.led_count_7,
            R.string.led_count_8, R.string.led_count_9, R.string.led_count_10, R.string.led_count_11,
            R.string.led_count_12, R.string.led_count_13, R.string.led_count_14, R.string.led_count_15};

    Vario2018V2Effects() {
        // Each list is cut from the start of its array, so its codes run 0..count-1. For example,
        // hazard(7) gives codes 0..6 labelled led_effect_1..7, and options(EFFECTS, 5) gives codes
        // 0..4.
        super(1, new EffectType[]{EffectType.DEMI_EFFECT, EffectType.HAZARD_EFFECT, EffectType.XN_EFFECT},
                names(9), hazard(7), stop(4), xn(4), options(EFFECTS, 5), options(COUNTS, 10),
                options(COUNTS, 15), options(COUNTS, 15), options(COUNTS, 10));
    }

    // The settings its status reports (see DeviceConfig.loadPacket).

    @Override
    public boolean hasXnF1() {
        return true;
    }

    @Override
    public boolean hasHazard() {
        return true;
    }

    @Override
    public boolean hasStartEffect() {
        return true;
    }

    @Override
    public boolean hasXnStaysOn() {
        return true;
    }

    @Override
    public boolean hasOnOffDemiFollow() {
        return true;
    }

    @Override
    public boolean hasDemiIsXn() {
        return true;
    }

    @Override
    public boolean hasPassing() {
        return true;
    }

    /** Both the demi speed and the XN time. */
    @Override
    public Integer displayMode() {
        return 4;
    }

    @Override
    public void apply(SerializableStats message) {
        // Only the 33-byte status is a Vario2018V2Response; a status of another length is dropped
        // without an event, as for the built-in boards.
        if (!(message instanceof Vario2018V2Response)) {
            return;
        }
        Vario2018V2Response status = (Vario2018V2Response) message;
        ActivityEventState state;
        // ConnectedDevice.hasName picks the branch. When it is false, activeBH decides: 2 loads
        // the status and reports a heartbeat, 1 reports NOT_ACTIVED_WARRANTY, and any other value
        // reports NOT_READY_TO_RUN; in the last two cases deviceConfig is left as it was.
        if (!ConnectedDevice.hasName("")) {
            if (status.activeBH == 2) {
                AppState.deviceConfig.loadPacket(status);
                state = ActivityEventState.HEARTBEAT_RECEIVED;
            } else if (status.activeBH == 1) {
                state = ActivityEventState.NOT_ACTIVED_WARRANTY;
            } else {
                state = ActivityEventState.NOT_READY_TO_RUN;
            }
        } else {
            // In this branch the status is loaded whatever activeBH holds.
            AppState.deviceConfig.loadPacket(status);
            state = ActivityEventState.HEARTBEAT_RECEIVED;
        }
        // The tracker is created on first need with a null argument, so the event below always has
        // a receiver.
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = new ActivityStateTracker(null);
        }
        ActivityStateTracker.instance.onMessage(new ActivityStateEvent(state));
    }

    /**
     * Builds the first count labels of EFFECTS with code i. A count above 9 throws
     * ArrayIndexOutOfBoundsException; hazard, stop and xn follow the same pattern.
     */
    private static List<EffectName> names(int count) {
        List<EffectName> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new EffectName(EFFECTS[i], i));
        }
        return list;
    }

    private static List<HazardEffectItem> hazard(int count) {
        List<HazardEffectItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new HazardEffectItem(EFFECTS[i], i));
        }
        return list;
    }

    private static List<StopEffectItem> stop(int count) {
        List<StopEffectItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new StopEffectItem(EFFECTS[i], i));
        }
        return list;
    }

    private static List<XnEffectItem> xn(int count) {
        List<XnEffectItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new XnEffectItem(EFFECTS[i], i));
        }
        return list;
    }

    /**
     * Same prefix pattern for any label array; count must not exceed labels.length.
     */
    private static List<EffectOption> options(int[] labels, int count) {
        List<EffectOption> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new EffectOption(labels[i], i));
        }
        return list;
    }
}
