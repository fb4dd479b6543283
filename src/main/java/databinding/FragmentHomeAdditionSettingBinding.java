/*
 * Holds references to the views of one inflated settings layout, received in the constructor and
 * stored unchanged in final fields, so a screen can reach each view without lookups. It has no
 * logic of its own: no inflation, no null checks and no listeners, so whatever builds it decides
 * which view goes into each field. Most controls are SwitchCompat or NumberPicker fields, each
 * beside a LinearLayout field of similar name. There are also two SegmentedGroups, four
 * RadioButtons, one Button, one ultra-light text view and the root ConstraintLayout.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight;
import com.shawnlin.numberpicker.NumberPicker;

import info.hoang8f.android.segmented.SegmentedGroup;

/** The views of layout fragment_home_addition_setting that EffectSettingFragment binds. */
public final class FragmentHomeAdditionSettingBinding {
    /**
     * The top-level view of the binding and its only ConstraintLayout field.
     */
    public final ConstraintLayout root;
    public final SwitchCompat xnf1Switch;
    public final RadioButton buttonDemiSpeed;
    public final RadioButton buttonPassingEffect;
    public final RadioButton buttonPassingTimes;
    public final RadioButton buttonXNTime;
    public final SwitchCompat demiIsXNSwitch;
    public final LinearLayout demiIsXNView;
    /**
     * This NumberPicker is the com.shawnlin library's picker, not android.widget.NumberPicker, so
     * its API is that library's.
     */
    public final NumberPicker demiSpeedWheel;
    /**
     * The only plain Button in the binding.
     */
    public final Button exitToHomeButton;
    public final SwitchCompat hazardNhayEffectSwitch;
    public final LinearLayout hazardNhayEffectView;
    public final SwitchCompat ledXNFollowAudiSwitch;
    public final SwitchCompat onOffDemiFollowCosSwitch;
    public final LinearLayout onOffDemiFollowCosView;
    public final NumberPicker passingEffectWheel;
    public final NumberPicker passingFlickerTimesWheel;
    /**
     * SegmentedGroup comes from the info.hoang8f segmented-control library; speedSegmentedGroup
     * below is the other field of that type.
     */
    public final SegmentedGroup passingSegmentedGroup;
    public final SwitchCompat passingSoleSwitch;
    public final LinearLayout passingSoleView;
    public final LinearLayout passingView;
    public final LinearLayout settingContainerView;
    public final LinearLayout speedContainerView;
    public final SegmentedGroup speedSegmentedGroup;
    /**
     * Typed as the app's ultra-light text view, so this title always carries that font.
     */
    public final HelveticaNeueTextViewUltraLight speedTitle;
    public final SwitchCompat startEffectSwitch;
    public final LinearLayout startEffectView;
    public final LinearLayout stopTimeView;
    public final NumberPicker stopTimeWheel;
    public final LinearLayout xnF1View;
    public final LinearLayout xnFollowAudiView;
    public final SwitchCompat xnStaysOnSwitch;
    public final LinearLayout xnStaysOnView;
    public final NumberPicker xnTimeWheel;

    /**
     * Parameters map one-to-one to the fields in declaration order. Two views of the same type
     * passed in swapped positions still compile but end up in each other's fields.
     */
    public FragmentHomeAdditionSettingBinding(ConstraintLayout root, SwitchCompat xnf1Switch,
            RadioButton buttonDemiSpeed, RadioButton buttonPassingEffect, RadioButton buttonPassingTimes,
            RadioButton buttonXNTime, SwitchCompat demiIsXNSwitch, LinearLayout demiIsXNView,
            NumberPicker demiSpeedWheel, Button exitToHomeButton, SwitchCompat hazardNhayEffectSwitch,
            LinearLayout hazardNhayEffectView, SwitchCompat ledXNFollowAudiSwitch,
            SwitchCompat onOffDemiFollowCosSwitch, LinearLayout onOffDemiFollowCosView,
            NumberPicker passingEffectWheel, NumberPicker passingFlickerTimesWheel,
            SegmentedGroup passingSegmentedGroup, SwitchCompat passingSoleSwitch,
            LinearLayout passingSoleView, LinearLayout passingView, LinearLayout settingContainerView,
            LinearLayout speedContainerView, SegmentedGroup speedSegmentedGroup,
            HelveticaNeueTextViewUltraLight speedTitle, SwitchCompat startEffectSwitch,
            LinearLayout startEffectView, LinearLayout stopTimeView, NumberPicker stopTimeWheel,
            LinearLayout xnF1View, LinearLayout xnFollowAudiView, SwitchCompat xnStaysOnSwitch,
            LinearLayout xnStaysOnView, NumberPicker xnTimeWheel) {
        // Every field is assigned exactly once, here, and never changes afterwards; none is
        // checked for null.
        this.root = root;
        this.xnf1Switch = xnf1Switch;
        this.buttonDemiSpeed = buttonDemiSpeed;
        this.buttonPassingEffect = buttonPassingEffect;
        this.buttonPassingTimes = buttonPassingTimes;
        this.buttonXNTime = buttonXNTime;
        this.demiIsXNSwitch = demiIsXNSwitch;
        this.demiIsXNView = demiIsXNView;
        this.demiSpeedWheel = demiSpeedWheel;
        this.exitToHomeButton = exitToHomeButton;
        this.hazardNhayEffectSwitch = hazardNhayEffectSwitch;
        this.hazardNhayEffectView = hazardNhayEffectView;
        this.ledXNFollowAudiSwitch = ledXNFollowAudiSwitch;
        this.onOffDemiFollowCosSwitch = onOffDemiFollowCosSwitch;
        this.onOffDemiFollowCosView = onOffDemiFollowCosView;
        this.passingEffectWheel = passingEffectWheel;
        this.passingFlickerTimesWheel = passingFlickerTimesWheel;
        this.passingSegmentedGroup = passingSegmentedGroup;
        this.passingSoleSwitch = passingSoleSwitch;
        this.passingSoleView = passingSoleView;
        this.passingView = passingView;
        this.settingContainerView = settingContainerView;
        this.speedContainerView = speedContainerView;
        this.speedSegmentedGroup = speedSegmentedGroup;
        this.speedTitle = speedTitle;
        this.startEffectSwitch = startEffectSwitch;
        this.startEffectView = startEffectView;
        this.stopTimeView = stopTimeView;
        this.stopTimeWheel = stopTimeWheel;
        this.xnF1View = xnF1View;
        this.xnFollowAudiView = xnFollowAudiView;
        this.xnStaysOnSwitch = xnStaysOnSwitch;
        this.xnStaysOnView = xnStaysOnView;
        this.xnTimeWheel = xnTimeWheel;
    }
}
