/*
 * Shows two circular sliders and two wheel pickers for the LED board's settings, and sends the
 * user's changes over BLE as MAVLink packets. Device state comes in from AppState.deviceConfig
 * through updateData, which runs in onStart and on each heartbeat event. Changes go out through
 * sendBoard when a slider is released or the user toggles the start-effect switch. Each send calls
 * pauseUpdates, which ignores heartbeats for two seconds so polled state does not overwrite the
 * user's edit. Slider positions are percentages, converted to watt labels by type-dependent
 * ranges; the passing effect is 1-based in the picker but 0-based in deviceConfig and packets.
 */
package app.led;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar;
import com.shawnlin.numberpicker.NumberPicker;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.fragment.app.Fragment;

import app.ble.MavlinkBleHandler;
import app.constant.AppState;
import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;
import androidx.core.content.res.ResourcesCompat;
import logging.Logger;
import packet.MavlinkPacket;

public final class SimpleHomeFragment extends Fragment implements CircularSeekBar.OnSeekBarChangeListener {

    /**
     * False for 2000 ms after a send; while false, heartbeat events skip updateData.
     */
    public boolean updateAllowed;
    public Typeface typeface;
    public View mRootView;
    public CircularSeekBar mPhaCircleSeekBar;
    public TextView mPhaCircleSeekBarValue;
    public CircularSeekBar mCosCircleSeekBar;
    public TextView mCosCircleSeekBarValue;
    /**
     * Device type last applied. updateData compares it with deviceConfig to re-evaluate the
     * start-effect row's visibility, and the watt conversions switch on it.
     */
    public int mDeviceType;
    /**
     * Last committed slider percentages. sendBoard sends these, and onStopTrackingTouch compares
     * the dragged value against them.
     */
    public int mPhaValue;
    public int mCosValue;
    /**
     * Values under the finger during a drag, copied into mPhaValue/mCosValue only on release.
     */
    public int mPendingPhaValue;
    public int mPendingCosValue;
    public NumberPicker mPassingEffectWheelView;
    public NumberPicker mPassingTimesWheelView;
    /**
     * True while the effect segment is selected; it decides which of the two pickers is visible.
     */
    public boolean mShowEffectView;
    /**
     * 1-based picker positions: updateData adds 1 to deviceConfig.passingEffect and sendBoard
     * subtracts it again.
     */
    public int mPassingEffectValue;
    public int mPassingTimesValue;
    public View mStartEffectView;
    public SwitchCompat mStartEffectSwitch;
    /**
     * Mirrors deviceConfig.startEffectCheck, which may be negative; 1 means on.
     */
    public int mStartEffectState;
    /**
     * Forces updateData to rewrite every widget and the row visibility even when values match; set
     * in onStart and cleared at the end of each updateData.
     */
    public boolean mShouldSetValue;

    /**
     * Starts picker positions at 1, the lowest valid picker value, with the effect picker shown
     * and a forced refresh pending.
     */
    public SimpleHomeFragment() {
        updateAllowed = true;
        mPhaName = "PHA";
        mCosName = "COS";
        mShowEffectView = true;
        mPassingEffectValue = 1;
        mPassingTimesValue = 1;
        mShouldSetValue = true;
    }


    public static final int DEFAULT_VALUE = 0;

    /**
     * These names tag the sliders in onCreateView; the seek-bar callbacks tell the two sliders
     * apart by comparing getName with them.
     */
    public final String mPhaName;
    public final String mCosName;

    /**
     * Maps a 0–100 slider percentage to watts: addCosMin plus that percentage of cosTotal,
     * rounded. With the default type, 50 gives 50*26/100 = 13, plus 10 = 23 W; type 40 at 50 gives
     * 9 W.
     */
    public final int cosToWatts(int valueCos) {
        // CosValue is between 0 and 100
        int cosTotal;
        int addCosMin;
        switch (mDeviceType) {
            case 2:
            case 4:
            case 19:
            case 26:
                cosTotal = 10;
                addCosMin = 10;
                break;
            case 40:
                cosTotal = 18;
                addCosMin = 0;
                break;
            default:
                cosTotal = 26;
                addCosMin = 10;
        }

        // Out-of-range input clamps: above 100 gives the maximum (36 W for the default type),
        // below 0 the minimum.
        if (valueCos > 100) {
            return addCosMin + cosTotal;
        }
        if (valueCos < 0) {
            return addCosMin;
        }

        // Difference min and max cos values.
        double cosValueDouble = Math.round((double) valueCos * cosTotal / 100);
        return (int)cosValueDouble + addCosMin;
    }

    /**
     * Same scheme as cosToWatts with its own table: types 6, 7, 26 and 28 use an 8 W range, so 50%
     * gives 4 + 10 = 14 W. Type 26 therefore differs between the two conversions.
     */
    public final int phaToWatts(int percentProgress) {
        int addPhaMin;
        int maxPhaRange;
        switch (mDeviceType) {
            case 2:
            case 4:
            case 19:
                maxPhaRange = 10;
                addPhaMin = 10;
                break;
            case 6:
            case 7:
            case 26:
            case 28:
                maxPhaRange = 8;
                addPhaMin = 10;
                break;
            case 40:
                maxPhaRange = 18;
                addPhaMin = 0;
                break;
            default:
                maxPhaRange = 26;
                addPhaMin = 10;
        }
        if (percentProgress > 100) {
            return addPhaMin + maxPhaRange;
        }
        if (percentProgress < 0) {
            return addPhaMin;
        }

        // Difference min and max pha values.
        long percentDouble = Math.round((double) percentProgress * maxPhaRange / 100);
        Logger.instance.info("progressToPhaValue percent=" + percentProgress + " => percentDouble=" + percentDouble + ", minPhaValue=" + addPhaMin + ", maxPhaRange=" + maxPhaRange + " ");
        return (int)percentDouble + addPhaMin;
    }

    public final void syncEffectPicker() {
        // Resets to 1 when the stored value lies outside the picker's 1..max range. It needs
        // setMaxValue already applied, as onCreateView does.
        if (mPassingEffectValue < 1 || mPassingEffectValue > mPassingEffectWheelView.getMaxValue()) {
            mPassingEffectValue = 1;
        }
        mPassingEffectWheelView.setValue(mPassingEffectValue);
    }

    public final void syncFlickerTimesPicker() {
        if (mPassingTimesValue < 1 || mPassingTimesValue > mPassingTimesWheelView.getMaxValue()) {
            mPassingTimesValue = 1;
        }
        mPassingTimesWheelView.setValue(mPassingTimesValue);
    }

    /**
     * Only one picker is visible at a time, and INVISIBLE keeps its layout space. The picker being
     * shown is re-synced first so it displays the stored value.
     */
    public final void updatePassingPickers() {
        if (mShowEffectView) {
            syncEffectPicker();
            mPassingEffectWheelView.setVisibility(View.VISIBLE);
            mPassingTimesWheelView.setVisibility(View.INVISIBLE);
        } else {
            syncFlickerTimesPicker();
            mPassingEffectWheelView.setVisibility(View.INVISIBLE);
            mPassingTimesWheelView.setVisibility(View.VISIBLE);
        }
    }

    // Sends the LED settings to the board: 48 for pha/cos and passing values, 60 for the start effect check.
    public static void sendBoard(SimpleHomeFragment fragment, int msgId, int value, int defaultsMask) {
        // Pausing before the write stops the heartbeat refresh from firing while the device may
        // still report the old values. Any msgId other than 48 or 60 sends nothing, but it still
        // pauses updates and logs.
        fragment.pauseUpdates();
        String logMessage = "sendBoard() ";
        if (msgId != 48) {
            if (msgId == 60) {
                // A negative state, the one that hides the row, is sent as 0.
                if (fragment.mStartEffectState < 0) {
                    fragment.mStartEffectState = 0;
                }
                logMessage = "sendBoard() " + "msg_led_system_set_check_effect \n start_effect_check: " + fragment.mStartEffectState;
                short startEffectCheck = (short) fragment.mStartEffectState;
                // Creates the shared handler if none exists yet.
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = new MavlinkBleHandler(null);
                }
                MavlinkBleHandler handler = MavlinkBleHandler.instance;
                int deviceType = AppState.deviceConfig.deviceType;
                // The payload is four shorts, with the start-effect flag last after three zeros;
                // seq carries the device type from AppState.
                MavlinkPacket packet = new MavlinkPacket(4);
                packet.compId = 0;
                packet.seq = deviceType;
                packet.msgId = 60;
                packet.crcExtra = 52;
                packet.payload.putShort((short) 0);
                packet.payload.putShort((short) 0);
                packet.payload.putShort((short) 0);
                packet.payload.putShort(startEffectCheck);
                handler.sendDataToDevice(packet.build());
            }
        } else {
            // Picker 1 is sent as 0, converting the 1-based picker position to the device's
            // 0-based effect.
            int passingEffect = fragment.mPassingEffectValue - 1;
            logMessage = "sendBoard() " + "msg_led_system_set_led_pha_cos\n pha: " + fragment.mPhaValue + "\n cos: "
                    + fragment.mCosValue + "\n on_off_pha_cos: " + 0 + "\n passingEffect: " + passingEffect
                    + "\n passingFlickersTimes: " + fragment.mPassingTimesValue;
            short pha = (short) fragment.mPhaValue;
            short cos = (short) fragment.mCosValue;
            short onOffPhaCos = (short) 0;
            short passingEffectValue = (short) passingEffect;
            short passingTimes = (short) fragment.mPassingTimesValue;
            if (MavlinkBleHandler.instance == null) {
                MavlinkBleHandler.instance = new MavlinkBleHandler(null);
            }
            MavlinkBleHandler handler = MavlinkBleHandler.instance;
            int deviceType = AppState.deviceConfig.deviceType;
            // Payload order is zero, the on/off flag (always 0), pha, cos, effect, times. Both
            // committed slider values travel together, so releasing one slider also resends the
            // other's current value.
            MavlinkPacket packet = new MavlinkPacket(6);
            packet.compId = 0;
            packet.seq = deviceType;
            packet.msgId = 48;
            packet.crcExtra = 24;
            packet.payload.putShort((short) 0);
            packet.payload.putShort(onOffPhaCos);
            packet.payload.putShort(pha);
            packet.payload.putShort(cos);
            packet.payload.putShort(passingEffectValue);
            packet.payload.putShort(passingTimes);
            handler.sendDataToDevice(packet.build());
        }
        Logger.instance.debug(logMessage);
    }

    /**
     * Applies a start-effect change from either side. From the device (fromUi false) it moves the
     * switch and only updates state; from the switch it sends message 60 only when the value
     * actually changes.
     */
    public final void setStartEffect(boolean turnOn, boolean fromUi) {
        if (!fromUi) {
            mStartEffectSwitch.setChecked(turnOn);
        }

        int newValue = turnOn ? 1 : 0;
        // updateData sets mStartEffectState from deviceConfig before calling this. With 1,
        // newValue 1 matches and nothing changes; with -1, newValue 0 differs, so the state
        // becomes 0 without a send.
        if (newValue != mStartEffectState) {
            mStartEffectState = newValue;
            if (fromUi) {
                sendBoard(this, 60, 0, 2);
            }
        }
    }

    /**
     * Copies deviceConfig into the widgets, touching each one only when its value changed or a
     * full refresh is forced. It needs the views created in onCreateView.
     */
    public final void updateData() {
        if (mDeviceType != AppState.deviceConfig.deviceType || mShouldSetValue) {
            mDeviceType = AppState.deviceConfig.deviceType;

            // A negative startEffectCheck hides the start-effect row. Visibility is only
            // re-evaluated when the device type changes or a full refresh is forced.
            if (AppState.deviceConfig.startEffectCheck >= 0) {
                mStartEffectView.setVisibility(View.VISIBLE);
            } else {
                mStartEffectView.setVisibility(View.GONE);
            }
        }

        int prevPha = mPhaValue;
        // mPhaValue is overwritten from deviceConfig on every call, so a device value received
        // after the pause window replaces the user's last commit.
        mPhaValue = AppState.deviceConfig.phaAdjust;
        if (prevPha != mPhaValue || mShouldSetValue) {
            Logger.instance.debug("[updateData] phaDiff=" + (prevPha != mPhaValue) + ", mShouldSetValue=" + mShouldSetValue);
            mPhaCircleSeekBar.setProgress(mPhaValue);
            mPhaCircleSeekBarValue.setText(phaToWatts(mPhaValue) + "W");
        }

        int prevCos = mCosValue;
        mCosValue = AppState.deviceConfig.cosAdjust;
        if (prevCos != mCosValue || mShouldSetValue) {
            Logger.instance.debug("[updateData] cosDiff=" + (prevCos != mCosValue) + ", mShouldSetValue=" + mShouldSetValue + " ");
            mCosCircleSeekBar.setProgress(mCosValue);
            mCosCircleSeekBarValue.setText(cosToWatts(mCosValue) + "W");
        }

        // Adding 1 converts the device's 0-based effect to a picker position.
        mPassingEffectValue = AppState.deviceConfig.passingEffect + 1;
        mPassingTimesValue = AppState.deviceConfig.passingFlickersTimes;
        // A wheel is re-set only when it shows a value other than deviceConfig's or a refresh is
        // forced.
        if (mPassingEffectWheelView.getValue() != mPassingEffectValue || mShouldSetValue) {
            syncEffectPicker();
        }
        if (mPassingTimesWheelView.getValue() != mPassingTimesValue || mShouldSetValue) {
            syncFlickerTimesPicker();
        }

        mStartEffectState = AppState.deviceConfig.startEffectCheck;
        setStartEffect(mStartEffectState == 1, false);

        mShouldSetValue = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        mRootView = inflater.inflate(R.layout.fragment_home_simple, null);

        typeface = ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_ultralight);

        View phaCosContainerView = mRootView.findViewById(R.id.phaCosContainerViewSimpleHome);

        mPhaCircleSeekBar = mRootView.findViewById(R.id.phaCircleSeekBarSimpleHome);
        mPhaCircleSeekBarValue = mRootView.findViewById(R.id.phaCircleSeekBarValueSimpleHome);
        mPhaCircleSeekBar.setName(mPhaName);
        mPhaCircleSeekBar.setOnSeekBarChangeListener(this);

        mCosCircleSeekBar = mRootView.findViewById(R.id.cosCircleSeekBarSimpleHome);
        mCosCircleSeekBarValue = mRootView.findViewById(R.id.cosCircleSeekBarValueSimpleHome);
        mCosCircleSeekBar.setName(mCosName);
        mCosCircleSeekBar.setOnSeekBarChangeListener(this);

        View passingView = mRootView.findViewById(R.id.passingViewSimpleHome);
        SegmentedGroup segmentedGroup = mRootView.findViewById(R.id.passingSegmentedGroupSimpleHome);
        // The segment is checked before its listener is attached, so this initial selection fires
        // no callback; updatePassingPickers is called explicitly below.
        segmentedGroup.check(R.id.buttonPassingEffectSimpleHome);

        mPassingEffectWheelView = mRootView.findViewById(R.id.passingEffectWheelSimpleHome);

        String[] effects = getResources().getStringArray(R.array.passing_effect_array);
        // The picker range 1..array length follows the 1-based convention. syncEffectPicker runs
        // after setMaxValue because its range check reads the maximum.
        mPassingEffectWheelView.setMinValue(1);
        mPassingEffectWheelView.setMaxValue(effects.length);
        mPassingEffectWheelView.setDisplayedValues(effects);
        syncEffectPicker();

        mPassingEffectWheelView.setTypeface(typeface);

        mPassingEffectWheelView.setWrapSelectorWheel(true);
        // Each picker gets its own WheelValueListener, told apart by the second argument.
        mPassingEffectWheelView.setOnScrollListener(new WheelValueListener(this, 0));

        mPassingTimesWheelView = mRootView.findViewById(R.id.passingFlickerTimesWheelSimpleHome);
        String[] passingFlickerTimes = getResources().getStringArray(R.array.passing_flicker_times_array);
        mPassingTimesWheelView.setMinValue(1);
        mPassingTimesWheelView.setMaxValue(passingFlickerTimes.length);
        mPassingTimesWheelView.setDisplayedValues(passingFlickerTimes);
        syncFlickerTimesPicker();

        mPassingTimesWheelView.setTypeface(typeface);

        mPassingTimesWheelView.setWrapSelectorWheel(true);
        mPassingTimesWheelView.setOnScrollListener(new WheelValueListener(this, 1));
        updatePassingPickers();
        // Switching segments only changes which picker is visible; nothing is sent to the device.
        segmentedGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mShowEffectView = checkedId == R.id.buttonPassingEffectSimpleHome;
            updatePassingPickers();
        });

        mStartEffectView = mRootView.findViewById(R.id.startEffectView);
        mStartEffectSwitch = mRootView.findViewById(R.id.startEffectSwitch);
        mStartEffectSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for state events and forces a full refresh, so the widgets match deviceConfig
        // each time the fragment starts.
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = new ActivityStateTracker(null);
        }
        ActivityStateTracker tracker = ActivityStateTracker.instance;
        tracker.register(this);
        mShouldSetValue = true;
        updateData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters so heartbeats no longer call updateData while the fragment is stopped.
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = new ActivityStateTracker(null);
        }
        ActivityStateTracker tracker = ActivityStateTracker.instance;
        tracker.unregister(this);
    }

    /**
     * Delivered on the main thread because updateData touches views. Only HEARTBEAT_RECEIVED
     * triggers a refresh, and not while updates are paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBaseStateChangeEvent(@NotNull ActivityStateEvent event) {
        Logger.instance.info("[onBaseStateChangeEvent] event: " + event.state);
        if (!updateAllowed) {
            return;
        }

        if (event.state == ActivityEventState.HEARTBEAT_RECEIVED) {
            updateData();
        }
    }

    /**
     * Repeated calls inside the window do not extend it, because only the first call schedules the
     * 2000 ms reset. Handler() binds to the calling thread's looper.
     */
    public final void pauseUpdates() {
        // Evitar pisada entre user y polling.
        if (updateAllowed) {
            updateAllowed = false;
            new Handler().postDelayed(() -> updateAllowed = true, 2000);
        }
    }

    /**
     * Only the label and the pending value follow the drag; the device is not written until
     * onStopTrackingTouch. Events from a seek bar named neither PHA nor COS are ignored.
     */
    @Override
    public void onProgressChanged(@NotNull CircularSeekBar seekBar, float progress, boolean fromUser) {
        boolean isPhaSeekBar = mPhaName.equals(seekBar.getName());
        String txt;
        if (isPhaSeekBar) {
            // is Pha seekbar
            // The float progress is truncated, so 42.9 becomes 42.
            mPendingPhaValue = (int) progress;
            txt = phaToWatts((int) progress) + "W";
            mPhaCircleSeekBarValue.setText(txt);
        } else if (!mCosName.equals(seekBar.getName())) {
            return;
        } else {
            // is Cos seekbar
            mPendingCosValue = (int) progress;
            txt = cosToWatts((int) progress) + "W";
            mCosCircleSeekBarValue.setText(txt);
        }
    }

    /**
     * Seeds the pending value with the committed one, so a touch that ends without any progress
     * change compares equal and sends nothing.
     */
    @Override
    public void onStartTrackingTouch(@NotNull CircularSeekBar seekBar) {
        if (mPhaName.equals(seekBar.getName())) {
            // is Pha seekbar
            mPendingPhaValue = mPhaValue;
        } else if (mCosName.equals(seekBar.getName())) {
            // is Cos seekbar
            mPendingCosValue = mCosValue;
        }
    }

    @Override
    public void onStopTrackingTouch(@NotNull CircularSeekBar seekBar) {
        // Sends message 48 only when the released slider's value differs from the committed one.
        // For example, if the committed pha is 40 and the slider is released at 55, mPhaValue
        // becomes 55 and is sent with the current cos.
        if (mPhaName.equals(seekBar.getName())) {
            // is Pha seekbar
            if (mPendingPhaValue == mPhaValue) {
                return;
            }
            mPhaValue = mPendingPhaValue;
        } else if (mCosName.equals(seekBar.getName())) {
            // is Cos seekbar
            if (mPendingCosValue == mCosValue) {
                return;
            }
            mCosValue = mPendingCosValue;
        } else {
            return;
        }

        sendBoard(this, 48, 0, 2);
    }
}
