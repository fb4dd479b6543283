package app.led

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.model.ColorItem
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar
import controller.LedListController
import databinding.DemiEffectBinding
import effect.EffectType
import util.ModeType

/**
 * Receives effect-list, child-fragment and both slider callbacks; every handler reads binding, so
 * none may run before binding is assigned.
 */
class LedSettingsFragment :
        Fragment(),
        LedListController.EffectListener,
        ChildFragment.ChildFragmentCallback,
        CircularSeekBar.CircularSeekBarListener,
        SeekBar.OnSeekBarChangeListener {
    var percentValue = 0
    /**
     * Each pending value follows its slider during a drag and is reset to its paired value
     * (percentValue, firstPower or secondPower) when a drag starts or ends.
     */
    var pendingPercentValue = 0
    var savedDemiIndex = 0
    var demiIndex = 0
    var savedLastProgress = 0
    var lastProgress = 0
    var hazardIndex = 0
    lateinit var binding: DemiEffectBinding
    var panelVisible = false
    var showAnimation: Animation? = null
    var hideAnimation: Animation? = null
    var firstPower = 0
    var secondPower = 0
    var pendingFirstPower = 0
    var pendingSecondPower = 0
    var clickEnabled = true
    val firstBarName: String
    val secondBarName: String
    var firstColor: ColorItem? = null
    var secondColor: ColorItem? = null
    var thirdColor: ColorItem? = null
    var fourthColor: ColorItem? = null

    fun updateEffectTitles(effects: Array<EffectType>) {
        // With no effects, the checkbox row and both child fragments are hidden.
        if (effects.isEmpty()) {
            binding.typeChildrenCheckBox1.visibility = View.GONE
            binding.childFragment.visibility = View.GONE
            binding.childFragment1.visibility = View.GONE
            return
        }
        // A single effect shows only the first checkbox and the second child fragment.
        if (effects.size == 1) {
            binding.typeChildrenCheckBox1.visibility = View.VISIBLE
            binding.childFragment.visibility = View.GONE
            binding.childFragment1.visibility = View.VISIBLE
            return
        }
        binding.typeChildrenCheckBox1.visibility = View.GONE
        binding.childFragment.visibility = View.VISIBLE
        binding.childFragment1.visibility = View.VISIBLE
        // Each effect family gets one checkbox, and the full variant's title wins when both the
        // full and short variants are present.
        if (effects.contains(EffectType.DEMI_EFFECT) ||
                        effects.contains(EffectType.DEMI_EFFECT_SHORT)
        ) {
            binding.typeChildrenCheckBox2.visibility = View.VISIBLE
            if (effects.contains(EffectType.DEMI_EFFECT)) {
                binding.typeChildrenCheckBox2.text = resources.getText(R.string.home_title_effectDemi)
            } else {
                binding.typeChildrenCheckBox2.text = resources.getText(R.string.home_title_effectDemi_short)
            }
        } else {
            binding.typeChildrenCheckBox2.visibility = View.GONE
        }
        if (effects.contains(EffectType.HAZARD_EFFECT) ||
                        effects.contains(EffectType.HAZARD_EFFECT_SHORT)
        ) {
            binding.typeChildrenCheckBox3.visibility = View.VISIBLE
            if (effects.contains(EffectType.HAZARD_EFFECT)) {
                binding.typeChildrenCheckBox3.text = resources.getText(R.string.home_title_effectHazard)
            } else {
                binding.typeChildrenCheckBox3.text = resources.getText(R.string.home_title_effectHazard_short)
            }
        } else {
            binding.typeChildrenCheckBox3.visibility = View.GONE
        }
        if (effects.contains(EffectType.STOP_XN_EFFECT) ||
                        effects.contains(EffectType.STOP_XN_EFFECT_SHORT)
        ) {
            binding.typeChildrenCheckBox4.visibility = View.VISIBLE
            if (effects.contains(EffectType.STOP_XN_EFFECT)) {
                binding.typeChildrenCheckBox4.text = resources.getText(R.string.home_title_effectStopXN)
            } else {
                binding.typeChildrenCheckBox4.text = resources.getText(R.string.home_title_effectStopXN_short)
            }
        } else {
            binding.typeChildrenCheckBox4.visibility = View.GONE
        }
        if (effects.contains(EffectType.XN_EFFECT) ||
                        effects.contains(EffectType.XN_EFFECT_SHORT)
        ) {
            binding.typeChildrenCheckBox5.visibility = View.VISIBLE
            if (effects.contains(EffectType.XN_EFFECT)) {
                binding.typeChildrenCheckBox5.text = resources.getText(R.string.home_title_effectXN)
            } else {
                binding.typeChildrenCheckBox5.text = resources.getText(R.string.home_title_effectXN_short)
            }
        } else {
            binding.typeChildrenCheckBox5.visibility = View.GONE
        }
    }

    fun applyModeLayout(mode: Int) {
        // Ordinals other than 0 and 1 leave the labels as they were.
        when (ModeType.ordinal(mode)) {
            0 -> {
                binding.leftLabel.visibility = View.GONE
                binding.rightLabel.visibility = View.GONE
                binding.leftDemiLabel.visibility = View.VISIBLE
                binding.rightDemiLabel.visibility = View.VISIBLE
                binding.textView.visibility = View.VISIBLE
                binding.leftDemiLabel.text = getString(R.string.home_title_leftDemi)
                binding.rightDemiLabel.text = getString(R.string.home_title_rightDemi)
            }
            1 -> {
                binding.leftLabel.visibility = View.VISIBLE
                binding.rightLabel.visibility = View.VISIBLE
                binding.leftDemiLabel.visibility = View.GONE
                binding.rightDemiLabel.visibility = View.GONE
                binding.textView.visibility = View.VISIBLE
            }
        }
    }

    fun setPanelVisible(visible: Boolean) {
        // Hiding uses INVISIBLE rather than GONE, so the panel keeps its layout space while the
        // hide animation plays.
        if (visible) {
            binding.updatePanel.visibility = View.VISIBLE
            binding.updatePanel.startAnimation(showAnimation)
            panelVisible = true
            return
        }
        binding.updatePanel.visibility = View.INVISIBLE
        binding.updatePanel.startAnimation(hideAnimation)
        panelVisible = false
    }

    override fun sendCheckEffect3(type: Int, index: Int, progress: Int) {
        // The arguments are stored by position, not by matching names, before the command is sent.
        demiIndex = type
        lastProgress = index
        hazardIndex = progress
        sendLedCommand(60, 1)
    }

    override fun onProgressChanged(seekBar: CircularSeekBar, progress: Float, fromUser: Boolean) {
        if (seekBar.name == firstBarName) {
            val value = progress.toInt()
            // Dragging back to the stored power leaves both the pending value and the label
            // unchanged.
            if (value == firstPower) return
            pendingFirstPower = value
            binding.circularProgress1.text = progressToPhaValue(value).toString() + "W"
            return
        }
        if (seekBar.name == secondBarName) {
            val value = progress.toInt()
            if (value == secondPower) return
            pendingSecondPower = value
            binding.circularProgress2.text = percentToPhaValue(value).toString() + "W"
        }
    }

    override fun onStopTrackingTouch(seekBar: CircularSeekBar) {
        if (panelVisible) {
            setPanelVisible(false)
        }
        // Releasing the ring drops the dragged value, and pending falls back to the stored power.
        if (seekBar.name == firstBarName) {
            pendingFirstPower = firstPower
            return
        }
        if (seekBar.name == secondBarName) {
            pendingSecondPower = secondPower
        }
    }

    override fun sendReset() {
        setPanelVisible(false)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so programmatic progress changes also update the label and the
        // pending value.
        binding.percentText.text = "$progress%"
        pendingPercentValue = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (panelVisible) {
            setPanelVisible(false)
        }
        pendingPercentValue = percentValue
    }

    // Ignores repeated taps for two seconds.
    fun startClickCooldown() {
        // Only the first tap in a window schedules the re-enable. The Handler posts to the calling
        // thread's looper, so clickEnabled is set back on that thread after 2000 ms.
        if (clickEnabled) {
            clickEnabled = false
            Handler().postDelayed({ clickEnabled = true }, 2000L)
        }
    }
}
