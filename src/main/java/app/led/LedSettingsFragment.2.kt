package app.led

import android.graphics.Color
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.databinding.DemiEffectBinding
import app.manager.LedListController
import app.model.ColorItem
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar

class LedSettingsFragment : Fragment(), CircularSeekBar.ChangeListener, LedListController.EffectListener, SeekBar.OnSeekBarChangeListener, ChildFragment.ChildFragmentCallback {
    lateinit var mLeftLEDManager: LedListController
    lateinit var mRightLEDManager: LedListController

    var modeFlag: Int = 0
    var lastMode: Int = 0

    var enabled2 = false

    lateinit var firstSetting: ColorItem
    lateinit var firstActive: ColorItem

    lateinit var leftStop: ColorItem

    lateinit var auxColor1: ColorItem

    lateinit var leftCheck: ColorItem
    lateinit var auxColor2: ColorItem
    lateinit var mode1RightColor: ColorItem

    lateinit var fifthActive: ColorItem
    lateinit var blueColor: ColorItem

    lateinit var fourthSetting: ColorItem
    lateinit var aux1LastColor: ColorItem
    lateinit var aux2LastColor: ColorItem

    lateinit var binding: DemiEffectBinding

    // Applies the colour slots of the current mode to the left and right LED managers.
    fun updateLeds() {
        // Any lastMode outside 0..2 leaves both managers unchanged. Every slot used by the chosen
        // branch must already be assigned, or the lateinit read throws.
        when (lastMode) {
            0 -> {
                mLeftLEDManager.setEffect(firstActive.effect)
                mLeftLEDManager.setColor(firstSetting.color)

                mRightLEDManager.setEffect(blueColor.effect)
                mRightLEDManager.setColor(fourthSetting.color)
            }
            1 -> {
                mLeftLEDManager.setEffect(leftCheck.effect)
                mLeftLEDManager.setColor(auxColor2.color)

                mRightLEDManager.setEffect(mode1RightColor.effect)
                mRightLEDManager.setColor(aux2LastColor.color)
            }
            2 -> {
                mLeftLEDManager.setEffect(leftStop.effect)
                mLeftLEDManager.setColor(auxColor1.color)

                mRightLEDManager.setEffect(fifthActive.effect)
                mRightLEDManager.setColor(aux1LastColor.color)
            }
            else ->return
        }
    }

    fun setOpenState(isOn: Boolean, isPress: Boolean) {
        // This local shadows the field on purpose: it holds the requested state, 1 for on and 0
        // for off, until it is compared with the stored one.
        var modeFlag: Int = 0
        enabled2 = isOn
        if (isOn) {
            modeFlag = 1
            binding.openButton.setBackgroundResource(R.drawable.bg_open_on)
            binding.openButton.setText(R.string.common_open_on)
            binding.openButton.setTextColor(Color.BLACK)
        } else {
            binding.openButton.setBackgroundResource(R.drawable.bg_open)
            binding.openButton.setText(R.string.common_open_off)
            binding.openButton.setTextColor(Color.WHITE)
        }
        // The command goes out only when the on/off state actually changes and the change came
        // from a press. The field is updated even when isPress is false, so a later press that
        // asks for the same state sends nothing.
        if (modeFlag != this.modeFlag) {
            this.modeFlag = modeFlag
            // The same arguments are sent whether switching on or off.
            if (isPress) sendLedCommand(48, 1)
        }
    }

}
