/*
 * Shows and edits the LED effect options of the paired device as switches and number wheels whose
 * labels, ranges and visibility depend on the device type in AppState.deviceConfig. onCreateView
 * binds the views by hand and fills each wheel, either from the EffectRepository entry for that
 * type or from fallback string arrays, then calls updateEffectUi. updateEffectUi lays out the
 * sections, picks a display mode and copies the device's current values into fields, switches and
 * wheels. It runs again on each heartbeat event between the register call in onResume and the
 * unregister call in onPause. User changes pass through the set...State and send... methods to the
 * EffectCallback. Wheels count from 1, while the stored indexes count from 0.
 */
package app.led

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.about.ViewClickListener
import app.constant.AppState
import app.constant.EffectIndexUtils
import app.constant.ModelsUtils
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight
import com.shawnlin.numberpicker.NumberPicker
import databinding.FragmentHomeAdditionSettingBinding
import app.effect.EffectRepository
import events.ActivityEventState
import events.ActivityStateEvent
import events.ActivityStateTracker
import androidx.core.content.res.ResourcesCompat
import info.hoang8f.android.segmented.SegmentedGroup
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.github.g00fy2.versioncompare.Version as VersionChecker
import ui.util.ViewUtils

class EffectSettingFragment : Fragment() {

    /**
     * Must be assigned before any user change reaches a send method, because every send ends in a
     * call on it and an unassigned lateinit throws on first access.
     */
    lateinit var callback: EffectCallback

    /**
     * Built by hand in onCreateView; every method that touches views assumes that call has already
     * run.
     */
    lateinit var binding: FragmentHomeAdditionSettingBinding
    /**
     * Device type whose layout is currently applied. updateEffectUi redoes visibility and display
     * mode only when this differs from AppState's device type, so setting it to 0 forces a
     * rebuild.
     */
    var effectId = 0
    /**
     * The state fields below hold the last value read from the device or set by the user. The
     * switch handlers compare against them to decide whether anything changed, and the visibility
     * checks treat a negative device value as a missing setting.
     */
    var xnEffectValue = 0
    var hazardNhayEffectStateValue = 0
    var startEffectStateValue = 0
    var xnStaysOnStateValue = 0
    var xnFollowAudiStateValue = 0
    var onOffDemiFollowStateValue = 0
    var demiIsXnStateValue = 0
    var passingSoleStateValue = 0
    /**
     * Zero-based positions in the wheels' item lists. Each wheel shows index plus one, and the
     * update...Wheel methods reset an out-of-range index to 0.
     */
    var passingEffectIndex = 0
    var passingFlickerTimesIndex = 0
    var xnFlickerIndex = 0
    var demiSpeedIndexValue = 0
    var stopTimeIndex = 0
    /**
     * Follows passingSegmentedGroup; it starts true to match the button checked in onCreateView.
     */
    var showPassingEffectWheel = true
    /**
     * Holds 1 to 4 and is changed through setDisplayMode. updateWheelVisibility reads it.
     */
    private var displayMode = 1
    /**
     * Follows speedSegmentedGroup; updateWheelVisibility uses it to choose between demiSpeedWheel
     * and xnTimeWheel.
     */
    var useDemiSpeedLayout = true
    /**
     * While true, updateEffectUi writes every wheel even if its value already matches. onResume
     * sets it, and the end of updateEffectUi clears it.
     */
    var firstBind = true
    /**
     * Gates heartbeat-driven refreshes; pauseUpdates clears it for 2000 ms.
     */
    var shouldHandleHeartbeat = true

    /**
     * Loaded in onCreateView before the wheels are set up, so each wheel setup can apply it.
     */
    var typeface: Typeface? = null

    /**
     * Outgoing channel for every user change. Each send method below ends in exactly one of these
     * calls, with values already converted to the form the device path expects.
     */
    interface EffectCallback {
        fun sendCheckFlags(xnValue: Int, hazardValue: Int, startValue: Int)
        fun sendDemiSettings(onOffDemiFollow: Int, demiIsXn: Int, speed: Int)
        fun sendPassingSettings(effect: Int, times: Int)
        fun sendStopTime(stopTime: Int)
        fun sendXnTime(time: Int)
        fun sendLedFlags(xnStaysOn: Int, xnFollowAudi: Int)
        fun sendPassingSole(value: Int)
        fun sendReset()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_addition_setting, container, false)

        // The first missing child view aborts with its resource name
        fun <T : View> findRequired(id: Int): T =
            ViewUtils.findDescendantView<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup feeds the binding constructor below.
        val xnf1Switch = findRequired<SwitchCompat>(R.id.XNF1Switch)
        val buttonDemiSpeed = findRequired<RadioButton>(R.id.buttonDemiSpeed)
        val buttonPassingEffect = findRequired<RadioButton>(R.id.buttonPassingEffect)
        val buttonPassingTimes = findRequired<RadioButton>(R.id.buttonPassingTimes)
        val buttonXNTime = findRequired<RadioButton>(R.id.buttonXNTime)
        val demiIsXNSwitch = findRequired<SwitchCompat>(R.id.demiIsXNSwitch)
        val demiIsXNView = findRequired<LinearLayout>(R.id.demiIsXNView)
        val demiSpeedWheel = findRequired<NumberPicker>(R.id.demiSpeedWheel)
        val exitToHomeButton = findRequired<Button>(R.id.exitToHomeButton)
        val hazardNhayEffectSwitch = findRequired<SwitchCompat>(R.id.hazardNhayEffectSwitch)
        val hazardNhayEffectView = findRequired<LinearLayout>(R.id.hazardNhayEffectView)
        val ledXNFollowAudiSwitch = findRequired<SwitchCompat>(R.id.ledXNFollowAudiSwitch)
        val onOffDemiFollowCosSwitch = findRequired<SwitchCompat>(R.id.on_off_demi_follow_cos_switch)
        val onOffDemiFollowCosView = findRequired<LinearLayout>(R.id.on_off_demi_follow_cos_view)
        val passingEffectWheel = findRequired<NumberPicker>(R.id.passingEffectWheel)
        val passingFlickerTimesWheel = findRequired<NumberPicker>(R.id.passingFlickerTimesWheel)
        val passingSegmentedGroup = findRequired<SegmentedGroup>(R.id.passingSegmentedGroup)
        val passingSoleSwitch = findRequired<SwitchCompat>(R.id.passing_sole_switch)
        val passingSoleView = findRequired<LinearLayout>(R.id.passingSoleView)
        val passingView = findRequired<LinearLayout>(R.id.passingView)
        val settingContainerView = findRequired<LinearLayout>(R.id.settingContainerId)
        val speedContainerView = findRequired<LinearLayout>(R.id.speedContainerView)
        val speedSegmentedGroup = findRequired<SegmentedGroup>(R.id.speedSegmentedGroup)
        val speedTitle = findRequired<HelveticaNeueTextViewUltraLight>(R.id.speedTitle)
        val startEffectSwitch = findRequired<SwitchCompat>(R.id.startEffectSwitch)
        val startEffectView = findRequired<LinearLayout>(R.id.startEffectView)
        val stopTimeView = findRequired<LinearLayout>(R.id.stopTimeView)
        val stopTimeWheel = findRequired<NumberPicker>(R.id.stopTimeWheel)
        val xnF1View = findRequired<LinearLayout>(R.id.xn_f_1_view)
        val xnFollowAudiView = findRequired<LinearLayout>(R.id.xn_follow_audi_view)
        val xnStaysOnSwitch = findRequired<SwitchCompat>(R.id.xn_stays_on_switch)
        val xnStaysOnView = findRequired<LinearLayout>(R.id.xn_stays_on_view)
        val xnTimeWheel = findRequired<NumberPicker>(R.id.xnTimeWheel)
        // Arguments are passed by position, so their order has to match the parameters of
        // FragmentHomeAdditionSettingBinding. The cast fails unless the inflated layout's root is
        // a ConstraintLayout.
        binding = FragmentHomeAdditionSettingBinding(
            view as ConstraintLayout,
            xnf1Switch, buttonDemiSpeed, buttonPassingEffect, buttonPassingTimes,
            buttonXNTime, demiIsXNSwitch, demiIsXNView, demiSpeedWheel,
            exitToHomeButton, hazardNhayEffectSwitch, hazardNhayEffectView, ledXNFollowAudiSwitch,
            onOffDemiFollowCosSwitch, onOffDemiFollowCosView, passingEffectWheel, passingFlickerTimesWheel,
            passingSegmentedGroup, passingSoleSwitch, passingSoleView, passingView,
            settingContainerView, speedContainerView, speedSegmentedGroup, speedTitle,
            startEffectSwitch, startEffectView, stopTimeView, stopTimeWheel,
            xnF1View, xnFollowAudiView, xnStaysOnSwitch, xnStaysOnView,
            xnTimeWheel
        )

        // Loaded here because the wheel setup further down applies it to each wheel.
        typeface = ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_ultralight)

        // Each switch forwards changes with isFromUser true. Setting isChecked from code also
        // fires these listeners, so updateEffectUi stores the device values first. The nested call
        // then finds nothing changed and sends nothing.
        binding.xnf1Switch.setOnCheckedChangeListener { _, isChecked -> setXNF1State(isChecked, true) }
        binding.hazardNhayEffectSwitch.setOnCheckedChangeListener { _, isChecked -> setHazardNhayEffectState(isChecked, true) }
        binding.startEffectSwitch.setOnCheckedChangeListener { _, isChecked -> setStartEffectState(isChecked, true) }
        binding.xnStaysOnSwitch.setOnCheckedChangeListener { _, isChecked -> setXnStaysOnState(isChecked, true) }
        binding.ledXNFollowAudiSwitch.setOnCheckedChangeListener { _, isChecked -> setXnFollowAudiState(isChecked, true) }
        binding.onOffDemiFollowCosSwitch.setOnCheckedChangeListener { _, isChecked -> setOnOffDemiFollowState(isChecked, true) }
        binding.demiIsXNSwitch.setOnCheckedChangeListener { _, isChecked -> setDemiIsXnState(isChecked, true) }
        binding.passingSoleSwitch.setOnCheckedChangeListener { _, isChecked -> setPassingSoleState(isChecked, true) }

        // Checked before this group gets its listener, so nothing fires. showPassingEffectWheel
        // already starts true to match.
        binding.passingSegmentedGroup.check(R.id.buttonPassingEffect)

        // The wheels below are built for the paired board's type.
        effectId = AppState.deviceConfig.deviceType
        // The repository is created on first access; every read of instance below repeats this
        // check.
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        // Labels come from the repository entry's options for this type, mapped to strings. With
        // no entry, the resource string array is used instead. Either way, the array length sets
        // the wheel's range.
        val passingEffectItems = EffectRepository.instance!!
            .findEntry(effectId)
            ?.passingEffectCode()
            ?.map { resources.getString(it.labelRes) }
            ?.toTypedArray()
            ?: resources.getStringArray(R.array.passing_effect_array)
        // The range has to be set before updatePassingEffectWheel, whose clamping reads maxValue.
        // For example, with 6 items a stored index of 6 resets to 0 and the wheel shows 1.
        binding.passingEffectWheel.minValue = 1
        binding.passingEffectWheel.maxValue = passingEffectItems.size
        binding.passingEffectWheel.displayedValues = passingEffectItems
        updatePassingEffectWheel()
        binding.passingEffectWheel.typeface = typeface
        binding.passingEffectWheel.wrapSelectorWheel = true
        binding.passingEffectWheel.setOnScrollListener(
            PickerScrollListener(
                this,
                5
            )
        )

        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        // Same lookup as for the passing effects, but using the entry's flicker-times options and
        // their own fallback array.
        val passingFlickerItems = EffectRepository.instance!!
            .findEntry(effectId)
            ?.passingFlickersCode()
            ?.map { resources.getString(it.labelRes) }
            ?.toTypedArray()
            ?: resources.getStringArray(R.array.passing_flicker_times_array)
        binding.passingFlickerTimesWheel.minValue = 1
        binding.passingFlickerTimesWheel.maxValue = passingFlickerItems.size
        binding.passingFlickerTimesWheel.displayedValues = passingFlickerItems
        updatePassingFlickerWheel()
        binding.passingFlickerTimesWheel.typeface = typeface
        binding.passingFlickerTimesWheel.wrapSelectorWheel = true
        binding.passingFlickerTimesWheel.setOnScrollListener(PickerScrollListener(this, 2))

        // Shows one passing wheel and hides the other before the user can switch.
        togglePassingWheel()
        // Switching segments re-syncs the chosen wheel from its stored index before showing it.
        binding.passingSegmentedGroup.setOnCheckedChangeListener { _, checkedId ->
            showPassingEffectWheel = checkedId == R.id.buttonPassingEffect
            togglePassingWheel()
        }

        // Like the passing group, this is checked before its listener exists. useDemiSpeedLayout
        // starts true to match.
        binding.speedSegmentedGroup.check(R.id.buttonDemiSpeed)

        // Runs while effectId still holds the device type, so the fallback choice in
        // setupHazardTimeWheel applies to that type.
        setupHazardTimeWheel()

        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        // Same lookup pattern, using the entry's demi speed options or the demi speed array.
        val demiSpeedItems = EffectRepository.instance!!
            .findEntry(effectId)
            ?.demiSpeedOptions()
            ?.map { resources.getString(it.labelRes) }
            ?.toTypedArray()
            ?: resources.getStringArray(R.array.demi_speed_array)
        binding.demiSpeedWheel.minValue = 1
        binding.demiSpeedWheel.maxValue = demiSpeedItems.size
        binding.demiSpeedWheel.displayedValues = demiSpeedItems
        updateDemiSpeedWheel()
        binding.demiSpeedWheel.typeface = typeface
        binding.demiSpeedWheel.wrapSelectorWheel = true
        binding.demiSpeedWheel.setOnScrollListener(PickerScrollListener(this, 4))
        // The choice only affects what is shown in display modes 2 to 4; see
        // updateWheelVisibility.
        binding.speedSegmentedGroup.setOnCheckedChangeListener { _, checkedId ->
            useDemiSpeedLayout = checkedId == R.id.buttonDemiSpeed
            updateWheelVisibility()
        }

        // Besides filling the wheel, this also decides stopTimeView visibility for device types
        // without an entry.
        setupStopTimeWheel()

        binding.exitToHomeButton.setOnClickListener(ViewClickListener(this))

        // Runs last so every wheel has its range before device values are written to it.
        // With effectId back at 0 it lays out this new view, also when made again for the same type.
        effectId = 0
        updateEffectUi()

        return binding.root
    }

    /**
     * Fills xnTimeWheel for the current effectId. With an entry, its hazard flicker options give
     * the labels. Without one, types 14 and 15 use the stop time array, 7 and 18 use the exciter
     * array, and every other type uses the default hazard array. updateEffectUi calls this again
     * for 7, 14, 15 and 18 after setting effectId, so the list matches the type.
     */
    fun setupHazardTimeWheel() {
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val hazardTimeItems = EffectRepository.instance!!
            .findEntry(effectId)
            ?.hazardFlickersCode()
            ?.map { resources.getString(it.labelRes) }
            ?.toTypedArray()
            ?: if (effectId == 14 || effectId == 15) {
                resources.getStringArray(R.array.stop_time_array)
            } else if (effectId == 7 || effectId == 18) {
                resources.getStringArray(R.array.hazard_time_exciter_array)
            } else {
                resources.getStringArray(R.array.hazard_time_array)
            }
        // The range is set before updateXnFlickerWheel clamps xnFlickerIndex against maxValue.
        binding.xnTimeWheel.minValue = 1
        binding.xnTimeWheel.maxValue = hazardTimeItems.size
        binding.xnTimeWheel.displayedValues = hazardTimeItems
        updateXnFlickerWheel()
        binding.xnTimeWheel.typeface = typeface
        binding.xnTimeWheel.wrapSelectorWheel = true
        binding.xnTimeWheel.setOnScrollListener(PickerScrollListener(this, 3))
    }

    /**
     * Handles three cases. An entry with stop times fills the wheel from them. An entry without
     * stop times changes nothing here, and updateEffectUi hides the view from hasStopTime. Without
     * an entry, types 13, 14 and 15 show the wheel with the stop time array, and every other type
     * hides it.
     */
    fun setupStopTimeWheel(): Unit {
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val effect = repository.findEntry(this.effectId)
        if (effect != null) {
            if (effect.hasStopTime()) {
                val stopTimeItems = effect.stopTimesCode().map { this.resources.getString(it.labelRes) }.toTypedArray()
                this.binding.stopTimeWheel.minValue = 1
                this.binding.stopTimeWheel.maxValue = stopTimeItems.size
                this.binding.stopTimeWheel.displayedValues = stopTimeItems
                this.updateStopTimeWheel()
                this.binding.stopTimeWheel.typeface = this.typeface
                this.binding.stopTimeWheel.wrapSelectorWheel = true
                this.binding.stopTimeWheel.setOnScrollListener(PickerScrollListener(this, 0))
            }
        } else if (this.effectId == 14 || this.effectId == 15 || this.effectId == 13) {
            this.binding.stopTimeView.visibility = View.VISIBLE
            val stopTimeItems = this.resources.getStringArray(R.array.stop_time_array)
            this.binding.stopTimeWheel.minValue = 1
            this.binding.stopTimeWheel.maxValue = stopTimeItems.size
            this.binding.stopTimeWheel.displayedValues = stopTimeItems
            this.updateStopTimeWheel()
            this.binding.stopTimeWheel.typeface = this.typeface
            this.binding.stopTimeWheel.wrapSelectorWheel = true
            this.binding.stopTimeWheel.setOnScrollListener(PickerScrollListener(this, 1))
        } else {
            this.binding.stopTimeView.visibility = View.GONE
        }
    }

    /**
     * Works in two stages. When effectId differs from the device type, it rebuilds section
     * visibility and the display mode. Then, on every call, it copies the device's current values
     * into the state fields, indexes, switches and wheels. Heartbeats call it repeatedly, so the
     * second stage runs each time, while the first runs only after a type change or after
     * onCreateView resets effectId.
     */
    fun updateEffectUi() {
        val deviceType = AppState.deviceConfig.deviceType
        // Visibility and display mode are rebuilt for each new view and device type. effectId
        // starts at 0, so a device type of 0 never enters this block and keeps the layout's
        // defaults.
        if (effectId != deviceType) {
            effectId = deviceType
            if (EffectRepository.instance == null) {
                EffectRepository.instance = EffectRepository()
            }
            val effect = EffectRepository.instance!!.findEntry(effectId)

            // mode is the display mode to apply, or null to keep the current one. In the no-entry
            // path setDisplayMode(3) runs first, so a null branch leaves mode 3. For example, type
            // 35 ends in mode 3 with a negative demi speed and in mode 4 with a demi speed of 0 or
            // more.
            val mode = if (effect == null) {
                // Device types without an effect entry: visibility and display mode depend on the type
                binding.xnStaysOnView.visibility = View.VISIBLE
                binding.xnFollowAudiView.visibility = View.GONE
                binding.demiIsXNView.visibility = View.VISIBLE
                binding.onOffDemiFollowCosView.visibility = View.VISIBLE
                binding.passingView.visibility = View.VISIBLE
                setDisplayMode(3)

                val deviceConfig = AppState.deviceConfig
                // A negative check value from the device hides the matching section.
                binding.startEffectView.visibility =
                    if (deviceConfig.startEffectCheck >= 0) View.VISIBLE else View.GONE
                // xnF1View is also hidden when ModelsUtils.isContainEffect2 holds for this
                // firmware and type. In that case setXNF1State does not store switch changes
                // either.
                binding.xnF1View.visibility =
                    if (deviceConfig.xnEffectCheck >= 0 && !ModelsUtils.isContainEffect2(
                            deviceConfig.firmwareVersion,
                            effectId
                        )
                    ) View.VISIBLE else View.GONE

                binding.hazardNhayEffectView.visibility =
                    if (deviceConfig.hazardNhayEffectCheck >= 0) View.VISIBLE else View.GONE
                binding.passingSoleView.visibility =
                    if (deviceConfig.passingSole >= 0) View.VISIBLE else View.GONE

                // Each branch adjusts visibility and yields the mode. Types not listed yield null,
                // keeping the defaults above and mode 3.
                when (effectId) {
                    37, 38, 39 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        4
                    }
                    35 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        if (deviceConfig.demiSpeed >= 0) 4 else null
                    }
                    36 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        4
                    }
                    21 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.demiIsXNView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        1
                    }
                    30, 31, 26, 27, 28 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.demiIsXNView.visibility = View.GONE
                        2
                    }
                    29 -> {
                        4
                    }
                    34 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.xnFollowAudiView.visibility = View.VISIBLE
                        4
                    }
                    20 -> {
                        binding.passingView.visibility = View.GONE
                        4
                    }
                    7 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        // Firmware 2.4 or later also shows xnFollowAudiView; older firmware keeps
                        // the default GONE.
                        if (VersionChecker(deviceConfig.firmwareVersion).isAtLeast("2.4")) {
                            binding.xnFollowAudiView.visibility = View.VISIBLE
                        }
                        // Reloads xnTimeWheel now that effectId holds 7, so the exciter array
                        // replaces whatever onCreateView put there.
                        setupHazardTimeWheel()
                        if (deviceConfig.demiSpeed >= 0) 4 else null
                    }
                    18 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        binding.passingView.visibility = View.GONE
                        if (VersionChecker(deviceConfig.firmwareVersion).isAtLeast("2.4")) {
                            binding.xnFollowAudiView.visibility = View.VISIBLE
                        }
                        setupHazardTimeWheel()
                        if (deviceConfig.demiSpeed >= 0) 4 else null
                    }
                    15 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        binding.passingView.visibility = View.GONE
                        // For 14 and 15, the follow-audi section shows only when isContainEffect2
                        // is false. Both wheels are then reloaded for the type, and the mode stays
                        // 3.
                        if (ModelsUtils.isContainEffect2(
                                deviceConfig.firmwareVersion,
                                effectId
                            )
                        ) {
                            binding.xnFollowAudiView.visibility = View.GONE
                        } else {
                            binding.xnFollowAudiView.visibility = View.VISIBLE
                        }
                        setupHazardTimeWheel()
                        setupStopTimeWheel()
                        null
                    }
                    14 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        binding.passingView.visibility = View.GONE
                        if (ModelsUtils.isContainEffect2(
                                deviceConfig.firmwareVersion,
                                effectId
                            )
                        ) {
                            binding.xnFollowAudiView.visibility = View.GONE
                        } else {
                            binding.xnFollowAudiView.visibility = View.VISIBLE
                        }
                        setupHazardTimeWheel()
                        setupStopTimeWheel()
                        null
                    }
                    13 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.demiIsXNView.visibility = View.GONE
                        2
                    }
                    2, 3 -> {
                        if (deviceConfig.demiSpeed >= 0) 4 else null
                    }
                    4, 5 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        if (deviceConfig.demiSpeed >= 0) 4 else null
                    }
                    6 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        binding.demiIsXNView.visibility = View.GONE
                        1
                    }
                    32 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        if (deviceConfig.demiSpeed >= 0) 4 else null
                    }
                    33 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.demiIsXNView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        2
                    }
                    16 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.demiIsXNView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        // Type 16 gets mode 2 (demi speed wheel) when the device reports a demi
                        // speed of 0 or more, and otherwise mode 1, which hides the speed area.
                        if (deviceConfig.demiSpeed >= 0) 2 else 1
                    }
                    40 -> {
                        binding.xnStaysOnView.visibility = View.GONE
                        binding.onOffDemiFollowCosView.visibility = View.GONE
                        binding.passingView.visibility = View.GONE
                        2
                    }
                    else -> null
                }
            } else {
                // Device types with an effect entry: the entry tells which settings exist
                binding.xnF1View.visibility =
                    if (effect.hasXnF1()) View.VISIBLE else View.GONE
                binding.hazardNhayEffectView.visibility =
                    if (effect.hasHazard()) View.VISIBLE else View.GONE
                binding.startEffectView.visibility =
                    if (effect.hasStartEffect()) View.VISIBLE else View.GONE
                binding.xnStaysOnView.visibility =
                    if (effect.hasXnStaysOn()) View.VISIBLE else View.GONE
                binding.xnFollowAudiView.visibility =
                    if (effect.hasXnFollowAudi()) View.VISIBLE else View.GONE
                binding.onOffDemiFollowCosView.visibility =
                    if (effect.hasOnOffDemiFollow()) View.VISIBLE else View.GONE
                binding.demiIsXNView.visibility =
                    if (effect.hasDemiIsXn()) View.VISIBLE else View.GONE
                binding.passingSoleView.visibility =
                    if (effect.hasPassingSole()) View.VISIBLE else View.GONE
                binding.passingView.visibility =
                    if (effect.hasPassing()) View.VISIBLE else View.GONE
                binding.stopTimeView.visibility =
                    if (effect.hasStopTime()) View.VISIBLE else View.GONE
                effect.displayMode()
            }

            if (mode != null) {
                setDisplayMode(mode)
            }
        }
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        // Second stage, which runs on every call whatever the first stage did.
        val currentEffect = EffectRepository.instance!!.findEntry(effectId)
        val deviceConfig = AppState.deviceConfig
        // These are stored before the switches are written further down, so the listener calls
        // those writes trigger see no change. Any value other than 1 shows as off.
        xnStaysOnStateValue = deviceConfig.xnStayOn
        xnFollowAudiStateValue = deviceConfig.xnFollowAudi
        onOffDemiFollowStateValue = deviceConfig.demiOnOffFollowCos
        demiIsXnStateValue = deviceConfig.demiIsXn
        hazardNhayEffectStateValue = deviceConfig.hazardNhayEffectCheck
        startEffectStateValue = deviceConfig.startEffectCheck
        passingSoleStateValue = deviceConfig.passingSole
        // Entry path: each device code is looked up among the entry's options, and its position
        // becomes the index. For example, options with codes 10, 20, 30 and a received 20 give
        // index 1, shown as wheel value 2. An unknown code makes firstOrNull return null and
        // indexOf return -1, so the previous index is kept.
        if (currentEffect != null) {
            val effectCode = deviceConfig.passingEffect
            val effectOption = currentEffect.passingEffectCode().firstOrNull { it.code == effectCode }
            val optionIndex = currentEffect.passingEffectCode().indexOf(effectOption)
            Logger.instance.debug("PassingEffect, received:" + effectOption + " => index: " + optionIndex)
            if (optionIndex >= 0) {
                passingEffectIndex = optionIndex
            }
            val timesCode = deviceConfig.passingFlickersTimes
            val timesOption = currentEffect.passingFlickersCode().firstOrNull { it.code == timesCode }
            val index = currentEffect.passingFlickersCode().indexOf(timesOption)
            Logger.instance.debug("PassingFlickerTimes, received:$timesCode => index: $index")
            if (index >= 0) {
                passingFlickerTimesIndex = index
            }
            val xnTimeCode = deviceConfig.hazardFlickersTimes
            val xnTimeOption = currentEffect.hazardFlickersCode().firstOrNull { it.code == xnTimeCode }
            val xnTimeIndex = currentEffect.hazardFlickersCode().indexOf(xnTimeOption)
            Logger.instance.debug("XNFlickerTime, received:$xnTimeCode => index: $xnTimeIndex")
            if (xnTimeIndex >= 0) {
                xnFlickerIndex = xnTimeIndex
            }
            val stopTimeCode = deviceConfig.stopTimes
            val stopTimeOption = currentEffect.stopTimesCode().firstOrNull { it.code == stopTimeCode }
            val stopIndex = currentEffect.stopTimesCode().indexOf(stopTimeOption)
            Logger.instance.debug("StopTime, received:$stopTimeCode => index: $stopIndex")
            if (stopIndex >= 0) {
                stopTimeIndex = stopIndex
            }
            val speedCode = deviceConfig.demiSpeed
            val demiSpeedOption = currentEffect.demiSpeedOptions().firstOrNull { it.code == speedCode }
            val speedIndex = currentEffect.demiSpeedOptions().indexOf(demiSpeedOption)
            Logger.instance.debug("DemiSpeed, received:$speedCode => index: $speedIndex")
            if (speedIndex >= 0) {
                demiSpeedIndexValue = speedIndex
            }
            val xnCode = deviceConfig.xnEffectCheck
            val xnOption = currentEffect.xnItems().firstOrNull { it.code == xnCode }
            val xnIndex = currentEffect.xnItems().indexOf(xnOption)
            Logger.instance.debug("XN, received:$xnCode => index: $xnIndex")
            // Unlike the lookups above, an unknown xn code resets xnEffectValue to 0 rather than
            // keeping the old value.
            if (xnIndex < 0) {
                xnEffectValue = 0
            } else {
                xnEffectValue = xnIndex
            }
        } else {
            // No-entry path: raw values become indexes by arithmetic. Passing flicker times count
            // from 1 (3 gives index 2), while the passing effect value is used as it is.
            passingEffectIndex = deviceConfig.passingEffect
            passingFlickerTimesIndex = deviceConfig.passingFlickersTimes - 1
            // Values in hundreds: 750 gives index 6, shown as wheel value 7.
            xnFlickerIndex = speedValueToIndex(deviceConfig.hazardFlickersTimes)
            stopTimeIndex = speedValueToIndex(deviceConfig.stopTimes)
            val speedCode = deviceConfig.demiSpeed
            // Demi speed in tens: 45 gives 3 and 20 gives 1. Anything below 20 clamps to 0, and
            // anything above 99 clamps to 9.
            demiSpeedIndexValue = if (speedCode < 20) {
                0
            } else if (speedCode > 99) {
                9
            } else {
                (speedCode / 10) - 1
            }
            xnEffectValue = deviceConfig.xnEffectCheck
            // When isContainEffect2 holds and the ModelsUtils mapping of the xn check differs from
            // the raw value, the mapped index is stored and the switch is left alone. Otherwise
            // the switch is set from whether the value is 1.
            val isSpecialEffect = ModelsUtils.isContainEffect2(deviceConfig.firmwareVersion, effectId)
            val mapXnIndex = ModelsUtils.getEffect2Index(AppState.deviceConfig.xnEffectCheck, effectId)
            if (xnEffectValue != mapXnIndex && isSpecialEffect) {
                xnEffectValue = mapXnIndex
            } else {
                this.setXNF1State(xnEffectValue == 1, false)
            }
        }
        // Writes each switch from its stored value; with isFromUser false nothing is sent.
        this.setHazardNhayEffectState(hazardNhayEffectStateValue == 1, false)
        this.setStartEffectState(startEffectStateValue == 1, false)
        this.setXnStaysOnState(xnStaysOnStateValue == 1, false)
        this.setXnFollowAudiState(xnFollowAudiStateValue == 1, false)
        this.setOnOffDemiFollowState(onOffDemiFollowStateValue == 1, false)
        this.setDemiIsXnState(demiIsXnStateValue == 1, false)
        this.setPassingSoleState(passingSoleStateValue == 1, false)
        // A wheel is rewritten only when it differs from index plus one, or on the first bind
        // after onResume. The update methods also clamp the index into the wheel's range.
        if (this.binding.passingEffectWheel.value != this.passingEffectIndex + 1 || this.firstBind) {
            this.updatePassingEffectWheel()
        }
        if (this.binding.passingFlickerTimesWheel.value != this.passingFlickerTimesIndex + 1 || this.firstBind) {
            this.updatePassingFlickerWheel()
        }
        if (this.effectId == 7 || this.effectId == 18) {
            this.xnFlickerIndex = this.xnFlickerIndex - 1
        }
        if (this.binding.xnTimeWheel.value != this.xnFlickerIndex + 1 || this.firstBind) {
            this.updateXnFlickerWheel()
        }
        if (this.binding.demiSpeedWheel.value != this.demiSpeedIndexValue + 1 || this.firstBind) {
            this.updateDemiSpeedWheel()
        }
        if (this.binding.stopTimeWheel.value != this.stopTimeIndex + 1 || this.firstBind) {
            this.updateStopTimeWheel()
        }
        this.firstBind = false
    }

    /**
     * Registers with ActivityStateTracker so heartbeat events reach onBaseStateChangeEvent while
     * the fragment is resumed. It also sets firstBind, so the next update rewrites every wheel.
     */
    override fun onResume() {
        super.onResume()
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = ActivityStateTracker()
        }
        val stateTracker = ActivityStateTracker.instance!!
        stateTracker.register(this)
        firstBind = true
    }

    /**
     * Unregisters, so no heartbeat refresh runs while paused.
     */
    override fun onPause() {
        super.onPause()
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = ActivityStateTracker()
        }
        val tracker = ActivityStateTracker.instance!!
        tracker.unregister(this)
    }

    /**
     * The EventBus annotation asks for delivery on the main thread, so this can update views
     * directly. Only heartbeat events trigger a refresh, and only while shouldHandleHeartbeat is
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseStateChangeEvent(
        stateChangeEvent: ActivityStateEvent,
    ) {
        if (this.shouldHandleHeartbeat && stateChangeEvent.state == ActivityEventState.HEARTBEAT_RECEIVED) {
            this.updateEffectUi()
        }
    }

    /**
     * Stops heartbeat refreshes for 2000 ms. Handler() without arguments posts to the calling
     * thread's Looper, so this must be called from a thread that has one, such as the main thread.
     * The guard keeps a second call within the window from posting another restore.
     */
    fun pauseUpdates() {
        if (this.shouldHandleHeartbeat) {
            this.shouldHandleHeartbeat = false
            Handler().postDelayed({ shouldHandleHeartbeat = true }, 2000L)
        }
    }

    /**
     * Sends both demi flags together with the speed that demiSpeedIndexValue selects, so either
     * demi switch also resends the current speed.
     */
    fun sendDemiEffect() {
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val effect = repository.findEntry(effectId)
        val demiSpeed: Int
        if (effect != null) {
            // With an entry, the speed is the option code at the index, or 10 when the index is
            // outside the option list.
            val speedOption = effect.demiSpeedOptions().getOrNull(demiSpeedIndexValue)
            demiSpeed = speedOption?.code ?: 10
            Logger.instance.info("sendDemiEffect() mDemiSpeedIndexValue=" + demiSpeedIndexValue + ", demiSpeed=" + demiSpeed)
        } else {
            // The index plus one is mapped, and the stored index stays: 2..10 become tens (index
            // 3, read from a demi speed of 45, sends 40) and every other value sends 10.
            demiSpeed = when (demiSpeedIndexValue + 1) {
                2 -> 20
                3 -> 30
                4 -> 40
                5 -> 50
                6 -> 60
                7 -> 70
                8 -> 80
                9 -> 90
                10 -> 100
                else -> 10
            }
        }
        callback.sendDemiSettings(onOffDemiFollowStateValue, demiIsXnStateValue, demiSpeed)
    }

    /**
     * Turns a one-based wheel position back into a value in hundreds: 7 gives 700, and anything
     * outside 2..15, including 1, gives 100. speedValueToIndex maps 700 back to 6, one less.
     */
    fun indexToSpeedValue(index: Int): Int {
        return if (index in 2..15) {
            index * 100
        } else {
            100
        }
    }

    /**
     * Maps a value in hundreds to a zero-based index from 0 to 14. Up to 199 gives 0, 250 gives 1,
     * 1499 gives 13, and 1500 or more gives 14.
     */
    fun speedValueToIndex(speedValue: Int): Int {
        return when {
            speedValue <= 199 -> 0
            speedValue <= 1499 -> ((speedValue - 200) / 100) + 1
            else -> 14
        }
    }

    /**
     * The three flags always travel together, so a change to any one of the xn, hazard or start
     * switches resends the other two from their stored fields.
     */
    fun sendCheckEffect() {
        Logger.instance.info("sendCheckEffect() mXNEffectValue=" + xnEffectValue + ", mHazardNhayEffectStateValue=" + hazardNhayEffectStateValue + ", mStartEffectStateValue=" + startEffectStateValue)
        val callback = callback
        callback.sendCheckFlags(xnEffectValue, hazardNhayEffectStateValue, startEffectStateValue)
    }

    /**
     * Pattern shared by the set...State methods. A call from code updates the switch. The 0/1
     * value is stored only when it differs from the field, and only a user change sends it, so
     * repeating the current state sends nothing.
     */
    fun setHazardNhayEffectState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.hazardNhayEffectSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == hazardNhayEffectStateValue)) {
            hazardNhayEffectStateValue = stateValue
            if (isFromUser) {
                Logger.instance.info("setHazardNhayEffectState isFromUser == true")
                sendCheckEffect()
            }
        }
    }

    fun setStartEffectState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.startEffectSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == startEffectStateValue)) {
            startEffectStateValue = stateValue
            if (isFromUser) {
                Logger.instance.info("setStartEffectState isFromUser == true")
                sendCheckEffect()
            }
        }
    }

    /**
     * sendLedFlags carries both LED flags, so the new stays-on value goes out with the stored
     * follow-audi value.
     */
    fun setXnStaysOnState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.xnStaysOnSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == xnStaysOnStateValue)) {
            xnStaysOnStateValue = stateValue
            if (isFromUser) {
                callback.sendLedFlags(stateValue, xnFollowAudiStateValue)
            }
        }
    }

    /**
     * Mirror of setXnStaysOnState: the new follow-audi value goes out with the stored stays-on
     * value.
     */
    fun setXnFollowAudiState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.ledXNFollowAudiSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == xnFollowAudiStateValue)) {
            xnFollowAudiStateValue = stateValue
            if (isFromUser) {
                callback.sendLedFlags(xnStaysOnStateValue, stateValue)
            }
        }
    }

    /**
     * Sends through sendDemiEffect, which also includes demiIsXnStateValue and the current demi
     * speed.
     */
    fun setOnOffDemiFollowState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.onOffDemiFollowCosSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == onOffDemiFollowStateValue)) {
            onOffDemiFollowStateValue = stateValue
            if (isFromUser) {
                sendDemiEffect()
            }
        }
    }

    /**
     * Same path as setOnOffDemiFollowState, with the other demi flag changing.
     */
    fun setDemiIsXnState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.demiIsXNSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == demiIsXnStateValue)) {
            demiIsXnStateValue = stateValue
            if (isFromUser) {
                sendDemiEffect()
            }
        }
    }

    /**
     * The passing sole flag is the only one here that is sent on its own.
     */
    fun setPassingSoleState(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            binding.passingSoleSwitch.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!(stateValue == passingSoleStateValue)) {
            passingSoleStateValue = stateValue
            if (isFromUser) {
                callback.sendPassingSole(stateValue)
            }
        }
    }

    /**
     * When ModelsUtils.isContainEffect2 holds for the firmware and effectId, the switch may still
     * be updated but the value is neither stored nor sent. In that case only updateEffectUi sets
     * xnEffectValue.
     */
    fun setXNF1State(isEnabled: Boolean, isFromUser: Boolean) {
        if (!isFromUser) {
            val switchView = binding.xnf1Switch
            switchView.isChecked = isEnabled
        }

        val stateValue = if (isEnabled) 1 else 0
        if (!ModelsUtils.isContainEffect2(AppState.deviceConfig.firmwareVersion, effectId) && !(stateValue == xnEffectValue)) {
            xnEffectValue = stateValue
            if (isFromUser) {
                Logger.instance.info("setXNF1State isFromUser == true")
                sendCheckEffect()
            }
        }
    }

    /**
     * Re-syncs the chosen wheel from its index before showing it. INVISIBLE rather than GONE keeps
     * the hidden wheel's space in the layout.
     */
    fun togglePassingWheel() {
        if (showPassingEffectWheel) {
            updatePassingEffectWheel()
            binding.passingEffectWheel.visibility = View.VISIBLE
            binding.passingFlickerTimesWheel.visibility = View.INVISIBLE
        } else {
            updatePassingFlickerWheel()
            binding.passingEffectWheel.visibility = View.INVISIBLE
            binding.passingFlickerTimesWheel.visibility = View.VISIBLE
        }
    }

    /**
     * A negative index, or one at or beyond maxValue, becomes 0 before the wheel is set to index
     * plus one. For example, with 8 items index 8 resets to 0 and the wheel shows 1. The clamped
     * value stays in the field, so later sends use it too.
     */
    fun updatePassingEffectWheel() {
        if (passingEffectIndex >= 0) {
            if (passingEffectIndex >= binding.passingEffectWheel.maxValue) {
                passingEffectIndex = 0
            }
        } else {
            passingEffectIndex = 0
        }
        binding.passingEffectWheel.value = passingEffectIndex + 1
    }

    /**
     * Same clamping as updatePassingEffectWheel, applied to the flicker-times wheel and its index.
     */
    fun updatePassingFlickerWheel() {
        if (passingFlickerTimesIndex >= 0) {
            if (passingFlickerTimesIndex >= binding.passingFlickerTimesWheel.maxValue) {
                passingFlickerTimesIndex = 0
            }
        } else {
            passingFlickerTimesIndex = 0
        }
        binding.passingFlickerTimesWheel.value = passingFlickerTimesIndex + 1
    }

    /**
     * Mode 1 hides the speed area. Mode 2 shows only the demi speed wheel under its title, and
     * mode 3 only the xn time wheel under its title. Mode 4 shows the segmented group to choose
     * between the two wheels. Other values are stored but change no views. updateWheelVisibility
     * then applies the segment choice.
     */
    fun setDisplayMode(displayMode: Int) {
        this.displayMode = displayMode
        if (displayMode == 1) {
            binding.speedContainerView.visibility = View.GONE
        } else if (displayMode == 2) {
            binding.speedContainerView.visibility = View.VISIBLE
            binding.speedSegmentedGroup.visibility = View.INVISIBLE
            binding.speedTitle.visibility = View.VISIBLE
            binding.speedTitle.text = getString(R.string.home_addition_title_demi_speed)
            binding.demiSpeedWheel.visibility = View.VISIBLE
            binding.xnTimeWheel.visibility = View.INVISIBLE
        } else if (displayMode == 3) {
            binding.speedContainerView.visibility = View.VISIBLE
            binding.speedSegmentedGroup.visibility = View.INVISIBLE
            binding.speedTitle.visibility = View.VISIBLE
            binding.speedTitle.text = getString(R.string.home_addition_title_xn_time_title)
            binding.demiSpeedWheel.visibility = View.INVISIBLE
            binding.xnTimeWheel.visibility = View.VISIBLE
        } else if (displayMode == 4) {
            binding.speedContainerView.visibility = View.VISIBLE
            binding.speedSegmentedGroup.visibility = View.VISIBLE
            binding.speedTitle.visibility = View.INVISIBLE
            binding.demiSpeedWheel.visibility = View.INVISIBLE
            binding.xnTimeWheel.visibility = View.VISIBLE
        }
        updateWheelVisibility()
    }

    /**
     * Applies useDemiSpeedLayout only where that wheel belongs to the mode: the demi wheel in
     * modes 2 and 4, the xn wheel in modes 3 and 4. Mode 2 with the xn segment chosen, or mode 3
     * with the demi segment chosen, changes nothing. For example, mode 4 first shows xnTimeWheel,
     * and with useDemiSpeedLayout true this switches to demiSpeedWheel.
     */
    fun updateWheelVisibility() {
        if (useDemiSpeedLayout) {
            if (displayMode == 2 || displayMode == 4) {
                updateDemiSpeedWheel()
                binding.demiSpeedWheel.visibility = View.VISIBLE
                binding.xnTimeWheel.visibility = View.INVISIBLE
            }
        } else if (displayMode == 3 || displayMode == 4) {
            updateXnFlickerWheel()
            binding.demiSpeedWheel.visibility = View.INVISIBLE
            binding.xnTimeWheel.visibility = View.VISIBLE
        }
    }

    /**
     * Same clamping rule, applied to demiSpeedIndexValue against demiSpeedWheel's range.
     */
    fun updateDemiSpeedWheel() {
        if (demiSpeedIndexValue >= 0) {
            if (demiSpeedIndexValue >= binding.demiSpeedWheel.maxValue) {
                demiSpeedIndexValue = 0
            }
        } else {
            demiSpeedIndexValue = 0
        }
        binding.demiSpeedWheel.value = demiSpeedIndexValue + 1
    }

    /**
     * Same clamping rule, applied to stopTimeIndex against stopTimeWheel's range.
     */
    fun updateStopTimeWheel() {
        if (stopTimeIndex >= 0) {
            if (stopTimeIndex >= binding.stopTimeWheel.maxValue) {
                stopTimeIndex = 0
            }
        } else {
            stopTimeIndex = 0
        }
        binding.stopTimeWheel.value = stopTimeIndex + 1
    }

    /**
     * Same clamping rule, applied to xnFlickerIndex against xnTimeWheel's range.
     */
    fun updateXnFlickerWheel() {
        if (xnFlickerIndex >= 0) {
            if (xnFlickerIndex >= binding.xnTimeWheel.maxValue) {
                xnFlickerIndex = 0
            }
        } else {
            xnFlickerIndex = 0
        }
        binding.xnTimeWheel.value = xnFlickerIndex + 1
    }

    /**
     * With an entry, both indexes are sent as they are. Without one, the flicker times go back to
     * counting from 1 (index 2 sends 3), matching how updateEffectUi read them, and the effect
     * value is sent unchanged.
     */
    fun sendPassingInfo() {
        val passingEffect: Int
        val passingTimes: Int
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        if (repository.findEntry(effectId) != null) {
            passingEffect = passingEffectIndex
            passingTimes = passingFlickerTimesIndex
            Logger.instance.info("sendPassingInfo() passingEffect=$passingEffect, passingTimes=$passingTimes")
        } else {
            passingEffect = passingEffectIndex
            passingTimes = passingFlickerTimesIndex + 1
        }
        callback.sendPassingSettings(passingEffect, passingTimes)
    }

    /**
     * With an entry, the zero-based index is sent. Without one, the field is raised by one and
     * converted by indexToSpeedValue: a stored 6 becomes 7 and sends 700, the value
     * speedValueToIndex read as 6.
     */
    fun sendStopTime() {
        val stopTime: Int
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val effect = repository.findEntry(effectId)
        if (effect != null) {
            stopTime = stopTimeIndex
            callback.sendStopTime(stopTime)
        } else {
            stopTimeIndex++
            stopTime = indexToSpeedValue(stopTimeIndex)
            callback.sendStopTime(stopTime)
        }
    }

}
