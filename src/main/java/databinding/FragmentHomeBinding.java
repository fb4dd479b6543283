/*
 * Holds the views of the home screen so fragment code reads them as fields instead of searching
 * the view tree. The caller finds the main views and passes them to the constructor, which stores
 * each one, looks up two extra rows by id under root, and then fills every alias field with a
 * reference to an object it already holds. No field is a copy: a change made through one name,
 * such as levelSeekBar, is seen through its other names, here brightnessSeekBar. All fields are
 * final, so the set of views is fixed once the constructor returns.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar;
import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight;
import com.shawnlin.numberpicker.NumberPicker;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * The views of layout fragment_home that LedSettingsFragment binds. LedSettingsFragment reads
 * several of these views under more than one name; those names are further fields that hold the
 * same views.
 */
public final class FragmentHomeBinding {
    /**
     * The inflated layout's top view; the constructor searches it for optionRow and extraRow, so
     * it must already hold the full view tree.
     */
    public final ConstraintLayout root;
    /**
     * Also held as levelSeekBar.
     */
    public final SeekBar brightnessSeekBar;
    /**
     * Also held as levelText and percentText, so text set through any of the three names lands on
     * this one label.
     */
    public final HelveticaNeueTextViewUltraLight brightnessSeekBarValue;
    /**
     * Also held as demiTitle and typeChildrenCheckBox2.
     */
    public final RadioButton buttonDemiEffect;
    public final RadioButton buttonHazardEffect;
    /**
     * Also held as abModeFirstLayout; buttonRightAudi is abModeSecondLayout.
     */
    public final RadioButton buttonLeftAudi;
    /**
     * Unlike the Audi and XN buttons, neither Demi side button gets a second name.
     */
    public final RadioButton buttonLeftDemi;
    /**
     * Also held as auxButtonLeft; buttonRightXN is auxButtonRight.
     */
    public final RadioButton buttonLeftXN;
    public final RadioButton buttonRightAudi;
    public final RadioButton buttonRightDemi;
    public final RadioButton buttonRightXN;
    public final RadioButton buttonStopXNEffect;
    public final RadioButton buttonXNEffect;
    /**
     * Also held as updatePanel.
     */
    public final FrameLayout contentAddition;
    /**
     * Also held as secondPowerSeekBar, and its label cosCircleSeekBarValue as both secondPowerText
     * and circularProgress2.
     */
    public final CircularSeekBar cosCircleSeekBar;
    public final HelveticaNeueTextViewUltraLight cosCircleSeekBarValue;
    public final HelveticaNeueTextViewUltraLight cosTitle;
    /**
     * Also held as seekBarRow.
     */
    public final LinearLayout demiAdjustView;
    public final AppCompatImageView denhauImageView;
    public final FrameLayout effectContainerView;
    /**
     * Also held as wheelCfg1, hazardEffectPicker and hazardPicker.
     */
    public final NumberPicker effectHazardWheel;
    /**
     * Also held as controlRow and childFragment; its four effect buttons each carry a title name
     * and a typeChildrenCheckBox name, numbered 2 to 5.
     */
    public final SegmentedGroup effectSegmentedGroup;
    /**
     * Also held as wheelCfg2, stopXnEffectPicker and stopXnPicker.
     */
    public final NumberPicker effectStopXNWheel;
    /**
     * Also held as typeChildrenCheckBox1, the one name in that numbered run that is a text view
     * rather than a radio button.
     */
    public final HelveticaNeueTextViewUltraLight effectTitle;
    /**
     * Also held as effectPicker, demiEffectPicker and demiPicker; the wheelCfg numbering starts at
     * effectHazardWheel, not here.
     */
    public final NumberPicker effectWheel;
    /**
     * Also held as wheelCfg3, xnEffectPicker and effect2Picker.
     */
    public final NumberPicker effectXNWheel;
    /**
     * Also held as stopPanel.
     */
    public final FrameLayout imageContainerView;
    /**
     * Also held as demiPanel and textView; despite its name, textView is this LinearLayout.
     */
    public final LinearLayout ledContainerView;
    /**
     * Also held as demiLeftBox and leftLabel, while leftLEDTitle is leftTitle and leftDemiLabel;
     * the right side mirrors this with rightLEDSegmentedGroup and rightLEDTitle.
     */
    public final SegmentedGroup leftLEDSegmentedGroup;
    public final HelveticaNeueTextViewUltraLight leftLEDTitle;
    /**
     * Its root is exposed as leftGroup; the right list gets no such alias.
     */
    public final LedListBinding leftLedList;
    public final Button moveToSettingButton;
    public final Button openButton;
    /**
     * Also held as firstPowerSeekBar, and its label phaCircleSeekBarValue as both firstPowerText
     * and circularProgress1.
     */
    public final CircularSeekBar phaCircleSeekBar;
    public final HelveticaNeueTextViewUltraLight phaCircleSeekBarValue;
    /**
     * Also held as mainPanel.
     */
    public final FrameLayout phaCosContainerView;
    /**
     * Also held as leftSideTitle; cosTitle is rightSideTitle.
     */
    public final HelveticaNeueTextViewUltraLight phaTitle;
    /**
     * Also held as rightGroup, so rightGroup is this container, while leftGroup is the left list's
     * own root.
     */
    public final FrameLayout rightLEDListContainerView;
    public final SegmentedGroup rightLEDSegmentedGroup;
    public final HelveticaNeueTextViewUltraLight rightLEDTitle;
    public final FrameLayout rightLEDTitleContainerView;
    /**
     * Reachable only through this field; no alias points at it or at its root.
     */
    public final LedListBinding rightLedList;
    public final LinearLayout settingContainerId;
    /** Rows of the screen that only the per-board layout shows or hides. */
    public final LinearLayout optionRow;
    /**
     * Like optionRow, it is found by id in the constructor rather than passed in, and so can be
     * null.
     */
    public final LinearLayout extraRow;
    /** The left LED list, shown or hidden with its right counterpart. */
    public final View leftGroup;
    // Other names of the dials and their watt labels.
    public final CircularSeekBar firstPowerSeekBar;
    public final HelveticaNeueTextViewUltraLight firstPowerText;
    public final HelveticaNeueTextViewUltraLight circularProgress1;
    public final CircularSeekBar secondPowerSeekBar;
    public final HelveticaNeueTextViewUltraLight secondPowerText;
    public final HelveticaNeueTextViewUltraLight circularProgress2;
    // Other names of the level slider and its label.
    public final SeekBar levelSeekBar;
    public final HelveticaNeueTextViewUltraLight levelText;
    public final HelveticaNeueTextViewUltraLight percentText;
    // Other names of the wheels.
    public final NumberPicker effectPicker;
    public final NumberPicker demiEffectPicker;
    public final NumberPicker demiPicker;
    public final NumberPicker wheelCfg1;
    public final NumberPicker hazardEffectPicker;
    public final NumberPicker hazardPicker;
    public final NumberPicker wheelCfg2;
    public final NumberPicker stopXnEffectPicker;
    public final NumberPicker stopXnPicker;
    public final NumberPicker wheelCfg3;
    public final NumberPicker xnEffectPicker;
    public final NumberPicker effect2Picker;
    // Other names of the effect group, its buttons and title.
    public final SegmentedGroup controlRow;
    public final SegmentedGroup childFragment;
    public final RadioButton demiTitle;
    public final RadioButton typeChildrenCheckBox2;
    public final RadioButton hazardTitle;
    public final RadioButton typeChildrenCheckBox3;
    public final RadioButton stopTitle;
    public final RadioButton typeChildrenCheckBox4;
    public final RadioButton xnTitle;
    public final RadioButton typeChildrenCheckBox5;
    public final HelveticaNeueTextViewUltraLight typeChildrenCheckBox1;
    public final FrameLayout wheelRow;
    public final FrameLayout childFragment1;
    // Other names of the side boxes, titles and buttons.
    public final SegmentedGroup demiLeftBox;
    public final SegmentedGroup leftLabel;
    public final SegmentedGroup demiRightBox;
    public final SegmentedGroup rightLabel;
    public final HelveticaNeueTextViewUltraLight leftTitle;
    public final HelveticaNeueTextViewUltraLight leftDemiLabel;
    public final HelveticaNeueTextViewUltraLight rightTitle;
    public final HelveticaNeueTextViewUltraLight rightDemiLabel;
    public final HelveticaNeueTextViewUltraLight leftSideTitle;
    public final HelveticaNeueTextViewUltraLight rightSideTitle;
    public final RadioButton abModeFirstLayout;
    public final RadioButton abModeSecondLayout;
    public final RadioButton auxButtonLeft;
    public final RadioButton auxButtonRight;
    // Other names of the panels and rows.
    public final FrameLayout mainPanel;
    public final LinearLayout demiPanel;
    public final LinearLayout textView;
    public final FrameLayout stopPanel;
    public final LinearLayout seekBarRow;
    public final FrameLayout rightGroup;
    public final FrameLayout updatePanel;
    /**
     * Same image view as denhauImageView.
     */
    public final AppCompatImageView demiImage;

    /**
     * Arguments are stored in the order given, and many share a type, so two RadioButtons or
     * FrameLayouts swapped at the call site compile and bind the wrong views without any error.
     */
    public FragmentHomeBinding(ConstraintLayout root, SeekBar brightnessSeekBar,
            HelveticaNeueTextViewUltraLight brightnessSeekBarValue, RadioButton buttonDemiEffect,
            RadioButton buttonHazardEffect, RadioButton buttonLeftAudi, RadioButton buttonLeftDemi,
            RadioButton buttonLeftXN, RadioButton buttonRightAudi, RadioButton buttonRightDemi,
            RadioButton buttonRightXN, RadioButton buttonStopXNEffect, RadioButton buttonXNEffect,
            FrameLayout contentAddition, CircularSeekBar cosCircleSeekBar,
            HelveticaNeueTextViewUltraLight cosCircleSeekBarValue, HelveticaNeueTextViewUltraLight cosTitle,
            LinearLayout demiAdjustView, AppCompatImageView denhauImageView, FrameLayout effectContainerView,
            NumberPicker effectHazardWheel, SegmentedGroup effectSegmentedGroup,
            NumberPicker effectStopXNWheel, HelveticaNeueTextViewUltraLight effectTitle,
            NumberPicker effectWheel, NumberPicker effectXNWheel, FrameLayout imageContainerView,
            LinearLayout ledContainerView, SegmentedGroup leftLEDSegmentedGroup,
            HelveticaNeueTextViewUltraLight leftLEDTitle, LedListBinding leftLedList,
            Button moveToSettingButton, Button openButton, CircularSeekBar phaCircleSeekBar,
            HelveticaNeueTextViewUltraLight phaCircleSeekBarValue, FrameLayout phaCosContainerView,
            HelveticaNeueTextViewUltraLight phaTitle, FrameLayout rightLEDListContainerView,
            SegmentedGroup rightLEDSegmentedGroup, HelveticaNeueTextViewUltraLight rightLEDTitle,
            FrameLayout rightLEDTitleContainerView, LedListBinding rightLedList,
            LinearLayout settingContainerId) {
        this.root = root;
        this.brightnessSeekBar = brightnessSeekBar;
        this.brightnessSeekBarValue = brightnessSeekBarValue;
        this.buttonDemiEffect = buttonDemiEffect;
        this.buttonHazardEffect = buttonHazardEffect;
        this.buttonLeftAudi = buttonLeftAudi;
        this.buttonLeftDemi = buttonLeftDemi;
        this.buttonLeftXN = buttonLeftXN;
        this.buttonRightAudi = buttonRightAudi;
        this.buttonRightDemi = buttonRightDemi;
        this.buttonRightXN = buttonRightXN;
        this.buttonStopXNEffect = buttonStopXNEffect;
        this.buttonXNEffect = buttonXNEffect;
        this.contentAddition = contentAddition;
        this.cosCircleSeekBar = cosCircleSeekBar;
        this.cosCircleSeekBarValue = cosCircleSeekBarValue;
        this.cosTitle = cosTitle;
        this.demiAdjustView = demiAdjustView;
        this.denhauImageView = denhauImageView;
        this.effectContainerView = effectContainerView;
        this.effectHazardWheel = effectHazardWheel;
        this.effectSegmentedGroup = effectSegmentedGroup;
        this.effectStopXNWheel = effectStopXNWheel;
        this.effectTitle = effectTitle;
        this.effectWheel = effectWheel;
        this.effectXNWheel = effectXNWheel;
        this.imageContainerView = imageContainerView;
        this.ledContainerView = ledContainerView;
        this.leftLEDSegmentedGroup = leftLEDSegmentedGroup;
        this.leftLEDTitle = leftLEDTitle;
        this.leftLedList = leftLedList;
        this.moveToSettingButton = moveToSettingButton;
        this.openButton = openButton;
        this.phaCircleSeekBar = phaCircleSeekBar;
        this.phaCircleSeekBarValue = phaCircleSeekBarValue;
        this.phaCosContainerView = phaCosContainerView;
        this.phaTitle = phaTitle;
        this.rightLEDListContainerView = rightLEDListContainerView;
        this.rightLEDSegmentedGroup = rightLEDSegmentedGroup;
        this.rightLEDTitle = rightLEDTitle;
        this.rightLEDTitleContainerView = rightLEDTitleContainerView;
        this.rightLedList = rightLedList;
        this.settingContainerId = settingContainerId;
        // findViewById gives null when root holds no view with the id, and a view of another type
        // fails the implicit cast with ClassCastException.
        this.optionRow = root.findViewById(R.id.optionRow);
        this.extraRow = root.findViewById(R.id.extraRow);
        // Dereferences leftLedList, so a null binding passed in throws NullPointerException and no
        // binding is built.
        this.leftGroup = leftLedList.root;
        // The remaining assignments only add names: each right-hand side is a parameter already
        // stored above, and no further view is looked up.
        this.firstPowerSeekBar = phaCircleSeekBar;
        this.firstPowerText = phaCircleSeekBarValue;
        this.circularProgress1 = phaCircleSeekBarValue;
        this.secondPowerSeekBar = cosCircleSeekBar;
        this.secondPowerText = cosCircleSeekBarValue;
        this.circularProgress2 = cosCircleSeekBarValue;
        this.levelSeekBar = brightnessSeekBar;
        this.levelText = brightnessSeekBarValue;
        this.percentText = brightnessSeekBarValue;
        this.effectPicker = effectWheel;
        this.demiEffectPicker = effectWheel;
        this.demiPicker = effectWheel;
        this.wheelCfg1 = effectHazardWheel;
        this.hazardEffectPicker = effectHazardWheel;
        this.hazardPicker = effectHazardWheel;
        this.wheelCfg2 = effectStopXNWheel;
        this.stopXnEffectPicker = effectStopXNWheel;
        this.stopXnPicker = effectStopXNWheel;
        this.wheelCfg3 = effectXNWheel;
        this.xnEffectPicker = effectXNWheel;
        this.effect2Picker = effectXNWheel;
        this.controlRow = effectSegmentedGroup;
        this.childFragment = effectSegmentedGroup;
        this.demiTitle = buttonDemiEffect;
        this.typeChildrenCheckBox2 = buttonDemiEffect;
        this.hazardTitle = buttonHazardEffect;
        this.typeChildrenCheckBox3 = buttonHazardEffect;
        this.stopTitle = buttonStopXNEffect;
        this.typeChildrenCheckBox4 = buttonStopXNEffect;
        this.xnTitle = buttonXNEffect;
        this.typeChildrenCheckBox5 = buttonXNEffect;
        this.typeChildrenCheckBox1 = effectTitle;
        this.wheelRow = effectContainerView;
        this.childFragment1 = effectContainerView;
        this.demiLeftBox = leftLEDSegmentedGroup;
        this.leftLabel = leftLEDSegmentedGroup;
        this.demiRightBox = rightLEDSegmentedGroup;
        this.rightLabel = rightLEDSegmentedGroup;
        this.leftTitle = leftLEDTitle;
        this.leftDemiLabel = leftLEDTitle;
        this.rightTitle = rightLEDTitle;
        this.rightDemiLabel = rightLEDTitle;
        this.leftSideTitle = phaTitle;
        this.rightSideTitle = cosTitle;
        this.abModeFirstLayout = buttonLeftAudi;
        this.abModeSecondLayout = buttonRightAudi;
        this.auxButtonLeft = buttonLeftXN;
        this.auxButtonRight = buttonRightXN;
        this.mainPanel = phaCosContainerView;
        this.demiPanel = ledContainerView;
        this.textView = ledContainerView;
        this.stopPanel = imageContainerView;
        this.seekBarRow = demiAdjustView;
        this.rightGroup = rightLEDListContainerView;
        this.updatePanel = contentAddition;
        this.demiImage = denhauImageView;
    }
}
