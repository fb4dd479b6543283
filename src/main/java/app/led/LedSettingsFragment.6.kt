package app.led

import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.constant.ActivationUtils
import app.constant.AppState
import app.constant.ModelsUtils
import app.databinding.DemiEffectBinding
import app.effect.EffectName
import app.effect.HazardEffectItem
import app.effect.StopEffectItem
import app.effect.XnEffectItem
import app.list.LedListController
import app.log.Logger
import app.model.ColorItem
import app.repository.EffectRepository
import app.util.VersionChecker
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar

/**
 * Mirrors AppState.deviceConfig into the effect views. The plain fields keep the last applied
 * values so that refreshFromState can skip views that have not changed.
 */
class LedSettingsFragment : Fragment(), CircularSeekBar.OnProgressChangeListener, LedListController.EffectListener, SeekBar.OnSeekBarChangeListener, ChildFragment.ChildFragmentCallback {

    var lastProgress = 0
    var abMode = false
    var effect1Index = 0
    var effect2Value = 0
    var effect3Value = 0
    var effect4Value = 0
    var effect5Value = 0
    var stopFollowValue = 0
    var hazardValue = 0
    var lightValue = 0
    var overcurrentValue = 0
    var disconnectValue = 0
    var hazardFlicker = 0
    var cosCenterValue = 0
    var cosRadius = 0
    var cosOpenTime = 0
    var effectSpeed = 0
    lateinit var binding: DemiEffectBinding
    var effectId: Int = 0
    var lastLeftValue = 0
    var cosLevel = 0
    var modeFlag: Int = 0
    lateinit var firstSetting: ColorItem
    lateinit var auxColor1: ColorItem
    lateinit var auxColor2: ColorItem
    lateinit var firstActive: ColorItem
    lateinit var leftStop: ColorItem
    lateinit var leftCheck: ColorItem
    lateinit var fourthSetting: ColorItem
    lateinit var aux1LastColor: ColorItem
    lateinit var aux2LastColor: ColorItem
    lateinit var blueColor: ColorItem
    lateinit var fifthActive: ColorItem
    lateinit var mode1RightColor: ColorItem
    var blinking: Boolean = false

    // Syncs the views with the current device configuration.
    fun refreshFromState() {
        val device = AppState.deviceConfig

        abMode = device.enabled
        val deviceType = device.deviceType
        // The visibility of the two layouts is written only when it differs from the target state,
        // so a refresh with no change leaves the views untouched.
        if (deviceType != 16 || deviceType != 33) {
            if (abMode) {
                if (binding.abModeFirstLayout.visibility == View.GONE) {
                    binding.abModeFirstLayout.visibility = View.VISIBLE
                }
                if (binding.abModeSecondLayout.visibility == View.GONE) {
                    binding.abModeSecondLayout.visibility = View.VISIBLE
                }
            } else {
                if (binding.abModeFirstLayout.visibility == View.VISIBLE) {
                    binding.abModeFirstLayout.visibility = View.GONE
                }
                if (binding.abModeSecondLayout.visibility == View.VISIBLE) {
                    binding.abModeSecondLayout.visibility = View.GONE
                }
            }
        }
        // effectId comes from deviceType. updateEffectView runs only when it changes, not on every
        // refresh.
        val newEffectId = AppState.deviceConfig.deviceType
        if (effectId != newEffectId) {
            effectId = newEffectId
            updateEffectView()
        }

        val leftW = AppState.deviceConfig.gainB
        // When blinking is set, the view is redrawn even if the value is unchanged. It stays set
        // for one full pass and is cleared at the end.
        if (lastLeftValue != leftW || blinking) {
            lastLeftValue = leftW
            binding.firstPowerSeekBar.progress = lastLeftValue
            binding.firstPowerText.text = "${progressToPhaValue(lastLeftValue)}W"
        }
        val cos = AppState.deviceConfig.gainC
        if (cosLevel != cos || blinking) {
            cosLevel = cos
            binding.secondPowerSeekBar.progress = cosLevel
            binding.secondPowerText.text = "${percentToPhaValue(cosLevel)}W"
        }
        modeFlag = AppState.deviceConfig.gainA
        setOpenState(modeFlag == 1, false)

        // The old colours are read before being overwritten so type changes can be detected. These
        // are lateinit, so calling this before they are assigned throws
        // UninitializedPropertyAccessException.
        val oldFirst = firstSetting
        val old1 = auxColor1
        val old2 = auxColor2
        val old3 = fourthSetting
        val old4 = aux1LastColor
        val old5 = aux2LastColor

        val colorConfig = AppState.deviceConfig
        val newFirst = colorConfig.colorA
        val new1 = colorConfig.colorC
        val new2 = colorConfig.colorE
        val new3 = colorConfig.colorB
        val new4 = colorConfig.colorD
        val new5 = colorConfig.colorF

        firstSetting = newFirst
        auxColor1 = new1
        auxColor2 = new2
        fourthSetting = new3
        aux1LastColor = new4
        aux2LastColor = new5

        // Only type-7 colours are copied into these fields. For any other type they keep the last
        // type-7 colour seen.
        if (firstSetting.type == 7) {
            firstActive = firstSetting
        }
        if (auxColor1.type == 7) {
            leftStop = auxColor1
        }
        if (auxColor2.type == 7) {
            leftCheck = auxColor2
        }
        if (fourthSetting.type == 7) {
            blueColor = fourthSetting
        }
        if (aux1LastColor.type == 7) {
            fifthActive = aux1LastColor
        }
        if (aux2LastColor.type == 7) {
            mode1RightColor = aux2LastColor
        }

        val changedFirst = oldFirst.type != firstSetting.type
        val changed1 = old1.type != auxColor1.type
        val changed2 = old2.type != auxColor2.type
        val changed3 = old3.type != fourthSetting.type
        val changed4 = old4.type != aux1LastColor.type
        val changed5 = old5.type != aux2LastColor.type

        // Only the colour types are compared. A colour that changes but keeps its type does not
        // trigger updateLeds unless blinking is set.
        if (blinking || changedFirst || changed1 || changed2 || changed3 || changed4 || changed5) {
            updateLeds()
        }

        lastProgress = AppState.deviceConfig.rangeH

        // This compares against the seek bar's own progress rather than a cached field.
        if (binding.levelSeekBar.progress != lastProgress || blinking) {
            binding.levelSeekBar.progress = lastProgress
            binding.levelText.text = "$lastProgress%"
        }
        val lightMode = AppState.deviceConfig.rangeI

        // The repository is created on first use so that the non-null assertion below holds.
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repo = EffectRepository.instance!!
        val effectConfig = repo.find(effectId)
        if (effectConfig != null) {
            var found: EffectName? = null
            for (e in effectConfig.effectNames()) {
                if (e.code == lightMode) {
                    found = e
                    break
                }
            }
            // If no name matches, found is null and indexOf returns -1, which is then clamped to
            // 0.
            val idx = effectConfig.effectNames().indexOf(found)
            val logger = Logger.instance
            logger.log("Demi, received:$lightMode => index: $idx")
            effect1Index = if (idx < 0) 0 else idx

            // Picker values are 1-based: index 0 is shown as 1. Each section below may call
            // updateEffectValues again in the same refresh.
            if (binding.demiEffectPicker.value != effect1Index + 1 || blinking) {
                logger.log("Demi => setEffectValue()")
                updateEffectValues()
            }
        } else {
            // With no repository entry, the raw light-mode code is the starting index and is then
            // remapped per device type. Types not listed keep the raw code.
            effect1Index = lightMode
            when (effectId) {
                5, 35 -> {
                    if (!abMode) {
                        if (!ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                            effect1Index = when (lightMode) {
                                0 -> 0
                                3 -> 1
                                13 -> 2
                                14 -> 3
                                15 -> 4
                                16 -> 5
                                else -> effect1Index
                            }
                        }
                    } else if (!ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                        // For example, code 10 maps to index 6, and code 2 gives -2, which is
                        // clamped to 0 further down.
                        effect1Index = when (lightMode) {
                            0 -> 0
                            3 -> 1
                            12 -> 6
                            else -> lightMode - 4
                        }
                    } else if (lightMode > 0) {
                        // For example, code 5 maps to index 3.
                        effect1Index = lightMode - 2
                    }
                }
                3 -> {
                    if (!abMode) {
                        if (!ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                            when (lightMode) {
                                13 -> effect1Index = 6
                                14 -> effect1Index = 7
                                15 -> effect1Index = 8
                            }
                        }
                    } else if (lightMode > 0) {
                        effect1Index = lightMode - 2
                    }
                }
                32 -> {
                    if (abMode && lightMode > 0) effect1Index = lightMode - 2
                }
                // In this table, code 4 maps to index 2 whether or not the device is activated.
                33, 16 -> {
                    if (!abMode) {
                        if (ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                            when (lightMode) {
                                4 -> effect1Index = 2
                                else -> {}
                            }
                        } else {
                            when (lightMode) {
                                4 -> effect1Index = 2
                                13 -> effect1Index = 3
                                else -> {}
                            }
                        }
                    } else {
                        if (ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                            if (lightMode > 0) effect1Index = lightMode - 2
                        } else {
                            when (lightMode) {
                                12 -> effect1Index = 8
                                else -> if (lightMode > 0) effect1Index = lightMode - 2
                            }
                        }
                    }
                }
                13 -> {
                    // For example, code 9 maps to index 3. Codes up to 3 keep their raw value.
                    if (lightMode > 3) effect1Index = lightMode - 6
                }
                14 -> {
                    if (lightMode > 5) effect1Index = lightMode - 3
                }
                15 -> {
                    if (lightMode > 2) {
                        // Codes 3 to 8, except 5, all collapse to index 0. Code 5 maps to 3, and
                        // codes from 9 up subtract 5, so 11 becomes 6.
                        effect1Index = when {
                            lightMode == 5 -> 3
                            lightMode < 9 -> 0
                            else -> lightMode - 5
                        }
                    }
                }
                26 -> {
                    if (lightMode > 0) effect1Index = lightMode - 2
                }
                27 -> {
                    if (lightMode > 0) {
                        if (!ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                            effect1Index = lightMode - 2
                        }
                    }
                }
                7 -> {
                    // This remap applies only to firmware not greater than 2.3.
                    if (!VersionChecker(AppState.deviceConfig.firmwareVersion).isVerisonGreaterThan("2.3")) {
                        when (lightMode) {
                            12 -> effect1Index = 8
                            13 -> effect1Index = 9
                        }
                    }
                }
                20 -> {
                    if (lightMode > 5) {
                        if (!ActivationUtils.isActivated(AppState.deviceConfig.firmwareVersion, effectId)) {
                            // This subtracts 7 from the raw code, so code 9 becomes index 2.
                            effect1Index = effect1Index - 7
                        }
                    }
                }
                36, 37 -> {
                    if (abMode && lightMode > 0) effect1Index = lightMode - 2
                }
                38, 39 -> {
                    if (abMode && lightMode > 0) effect1Index = lightMode - 2
                }
                // This uses the same table as the non-activated case for types 5 and 35, but
                // applies it regardless of activation or abMode.
                40 -> {
                    when (lightMode) {
                        0 -> effect1Index = 0
                        3 -> effect1Index = 1
                        13 -> effect1Index = 2
                        14 -> effect1Index = 3
                        15 -> effect1Index = 4
                        16 -> effect1Index = 5
                    }
                }
            }

            // Any subtraction above that lands below zero is shown as the first entry.
            if (effect1Index < 0) effect1Index = 0

            if (binding.demiEffectPicker.value != effect1Index + 1 || blinking) {
                updateEffectValues()
            }
        }

        // Hazard effect
        val hazardConfig = AppState.deviceConfig
        val h = hazardConfig.stepQ
        if (effectConfig != null) {
            var found: HazardEffectItem? = null
            for (hi in effectConfig.hazardItems()) {
                if (hi.code == h) {
                    found = hi
                    break
                }
            }
            val idx = effectConfig.hazardItems().indexOf(found)
            val logger = Logger.instance
            logger.log("Hazard, received:$h => index: $idx")
            hazardValue = if (idx < 0) 0 else idx

            if (binding.hazardEffectPicker.value != hazardValue + 1 || blinking) {
                logger.log("Hazard => setEffectValue()")
                updateEffectValues()
            }
        } else {
            // As with the light mode, the raw hazard code is the fallback index, and only the
            // listed device types remap it.
            hazardValue = h
            when (effectId) {
                5, 35 -> {
                    if (abMode) {
                        if (!ActivationUtils.isActivated(hazardConfig.firmwareVersion, effectId) && h == 7) {
                            hazardValue = 4
                        }
                    } else {
                        if (!ActivationUtils.isActivated(hazardConfig.firmwareVersion, effectId)) {
                            hazardValue = when (h) {
                                9 -> 4
                                10 -> 5
                                else -> h
                            }
                        } else {
                            if (h == 8) {
                                hazardValue = 6
                            }
                        }
                    }
                }
                3 -> {
                    if (!abMode && ActivationUtils.isActivated(hazardConfig.firmwareVersion, effectId) && h == 8) {
                        hazardValue = 6
                    }
                }
                32 -> {
                    if (!abMode && h == 8) {
                        hazardValue = 6
                    }
                }
                7, 18 -> {
                    if (h == 7) {
                        hazardValue = 6
                    }
                }
                36, 37 -> {
                    if (abMode && h == 7) {
                        hazardValue = 6
                    }
                }
                38, 39 -> {
                    if (abMode && h == 7) {
                        hazardValue = 6
                    }
                }
                40 -> {
                    when (h) {
                        9 -> hazardValue = 4
                        10 -> hazardValue = 5
                    }
                }
            }

            if (binding.hazardEffectPicker.value != hazardValue + 1 || blinking) {
                updateEffectValues()
            }
        }

        // XN effect
        if (effectConfig != null) {
            val s2 = AppState.deviceConfig.effectNumber
            var found: XnEffectItem? = null
            for (o in effectConfig.xnItems()) {
                if (o.code == s2) {
                    found = o
                    break
                }
            }
            val idx = effectConfig.xnItems().indexOf(found)
            val logger = Logger.instance
            logger.log("XN, received:$s2 => index: $idx")
            effect2Value = if (idx < 0) 0 else idx

            if (binding.xnEffectPicker.value != effect2Value + 1 || blinking) {
                logger.log("XN => setEffectValue()")
                updateEffectValues()
            }
        } else {
            // The fallback is applied only when ModelsUtils reports support. Otherwise
            // effect2Value keeps its previous value.
            val valid = ModelsUtils.isContainEffect2(AppState.deviceConfig.firmwareVersion, effectId)
            val computed = ModelsUtils.getEffect2Index(AppState.deviceConfig.effectNumber, effectId)
            if (effect2Value != computed && valid) {
                effect2Value = computed
                // This check sits inside the change test, so blinking alone does not re-sync this
                // picker when the index is unchanged.
                if (binding.xnEffectPicker.value != effect2Value + 1 || blinking) {
                    updateEffectValues()
                }
            }
        }

        // Stop XN effect
        if (effectConfig != null) {
            val s3 = AppState.deviceConfig.calibration
            var found: StopEffectItem? = null
            for (o in effectConfig.stopItems()) {
                if (o.code == s3) {
                    found = o
                    break
                }
            }
            val idx = effectConfig.stopItems().indexOf(found)
            val logger = Logger.instance
            logger.log("Stop XN, received:$s3 => index: $idx")
            effect5Value = if (idx < 0) 0 else idx

            if (binding.stopXnEffectPicker.value != effect5Value + 1 || blinking) {
                logger.log("Stop XN => setEffectValue()")
                updateEffectValues()
            }
        } else {
            val stopConfig = AppState.deviceConfig
            // The stop index is the calibration value offset by 32, so 35 gives 3. Unlike the
            // light-mode index, it is not clamped, so values below 32 give a negative index.
            val stopIndex = stopConfig.calibration - 32
            val valid3 = ActivationUtils.isAllowed(effectId, stopConfig.firmwareVersion)
            // The stop index is applied only when ActivationUtils allows it for this device.
            // Otherwise the previous value stays.
            if (effect5Value != stopIndex && valid3) {
                effect5Value = stopIndex
                if (binding.stopXnEffectPicker.value != effect5Value + 1 || blinking) {
                    updateEffectValues()
                }
            }
        }

        // These values are stored for later use and do not update any view here.
        val valueConfig = AppState.deviceConfig
        effect3Value = valueConfig.valueY
        effect4Value = valueConfig.valueZ
        cosCenterValue = valueConfig.flagO
        cosRadius = valueConfig.stepP
        cosOpenTime = valueConfig.stepS
        lightValue = valueConfig.gainD
        overcurrentValue = valueConfig.gainE
        hazardFlicker = valueConfig.stepR
        stopFollowValue = valueConfig.rangeJ
        disconnectValue = valueConfig.extraK
        effectSpeed = valueConfig.minValue

        // This is cleared last so that every check above sees the forced-refresh flag during the
        // same pass.
        blinking = false
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Only ChildFragment children get this fragment as their callback. Other child fragments
        // are ignored.
        if (childFragment is ChildFragment) {
            childFragment.callback = this
        }
    }
}
