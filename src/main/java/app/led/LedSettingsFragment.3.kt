package app.led

import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.constant.ActivationUtils
import app.constant.AppState
import app.constant.EffectIndexUtils
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar
import databinding.DemiEffectBinding
import effectdata.EffectRepository
import ledlist.LedListController
import ledlist.LedListController.EffectListener

/**
 * Effect settings screen. The same instance handles dial, seek bar, effect-list and child-fragment
 * callbacks, so any of them can trigger a relayout.
 */
class LedSettingsFragment : Fragment(), CircularSeekBar.OnDialSeekListener, EffectListener, SeekBar.OnSeekBarChangeListener, ChildFragment.Callback {
    /**
     * Exposed as plain JVM fields with no accessors, so Java callers read and write them directly.
     */
    @JvmField var progress = 0
    @JvmField var lastProgress = 0
    @JvmField var abMode = false
    @JvmField var demiIndex = 0
    @JvmField var effectMode = 0
    @JvmField var stopXnIndex = 0
    @JvmField var effect2Value = 0
    @JvmField var effectId = 0
    /**
     * Must be assigned before refreshEffectLayout runs, or the lateinit access throws.
     */
    lateinit var binding: DemiEffectBinding
    /**
     * Both managers must be set before refreshEffectLayout runs. A stored effect other than 41
     * also needs at least eight entries in leftLedManager.ledViews.
     */
    lateinit var leftLedManager: LedListController
    lateinit var rightLedManager: LedListController

    // Rebuilds the effect screen for the current effect id: a stored effect is shown on the
    // LED lists, otherwise the panels and titles are chosen per effect id.
    fun refreshEffectLayout() {
        // Data and wheels are bound first, so they are set up even when a stored effect takes the
        // early return below.
        setupDemiEffectData()
        bindXnWheel()
        bindStopWheel()
        bindHazardWheel()
        // The shared repository is created on first use, which makes the non-null assertion on the
        // next line hold.
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val effect = repository.findEffect(effectId)
        // A stored effect decides the layout on its own and returns early, so none of the per-id
        // defaults or branches below apply to it.
        if (effect != null) {
            applyModeLayout(effect.layoutMode())
            updateEffectTitles(effect.effectTypes())
            // Effect 41 clears both LED lists. Any other stored effect forces the left LED at
            // index 7 visible and only refreshes the right list.
            if (effectId == 41) {
                leftLedManager.resetLeds()
                rightLedManager.resetLeds()
            } else {
                leftLedManager.ledViews[7].visibility = View.VISIBLE
                rightLedManager.refreshLeds()
            }
            return
        }
        // These defaults are reapplied on every call so one id's layout does not leak into the
        // next. extraRow, the demi boxes, the side titles and their texts are not reset here, so
        // they keep their last state unless a branch below sets them.
        binding.mainPanel.visibility = View.VISIBLE
        binding.demiPanel.visibility = View.VISIBLE
        binding.stopPanel.visibility = View.GONE
        binding.seekBarRow.visibility = View.GONE
        binding.wheelRow.visibility = View.VISIBLE
        binding.controlRow.visibility = View.VISIBLE
        binding.optionRow.visibility = View.VISIBLE
        binding.leftGroup.visibility = View.VISIBLE
        binding.rightGroup.visibility = View.VISIBLE
        binding.auxButtonLeft.visibility = View.GONE
        binding.auxButtonRight.visibility = View.GONE
        // A negative selected index means no device is chosen. In that case the long hazard title
        // is used and the XN title is hidden.
        if (AppState.deviceList.selectedIndex() >= 0 && ActivationUtils.supportsXn(AppState.currentDevice().deviceType(), effectId)) {
            binding.hazardTitle.setText(R.string.home_title_effectHazard_short)
            binding.xnTitle.visibility = View.VISIBLE
        } else {
            binding.hazardTitle.setText(R.string.home_title_effectHazard)
            binding.xnTitle.visibility = View.GONE
        }
        // This runs after the XN check, so when a stop option exists its "only" titles replace the
        // hazard and XN titles chosen above.
        if (EffectIndexUtils.hasStopOption(effectId, AppState.currentDevice().deviceType())) {
            binding.hazardTitle.setText(R.string.home_title_effectHazard_short)
            binding.stopTitle.visibility = View.VISIBLE
            binding.demiTitle.setText(R.string.home_title_onlyDemi)
            binding.xnTitle.setText(R.string.home_title_onlyXN)
            binding.stopTitle.setText(R.string.home_title_onlyStop)
            binding.hazardTitle.setText(R.string.home_title_onlyHazard)
        } else {
            binding.stopTitle.visibility = View.GONE
        }
        // Per-id overrides of the defaults above. Ids without a branch keep the defaults.
        when (effectId) {
            // INVISIBLE keeps the demi panel's space in the layout, while GONE on the main panel
            // removes it. Effect 20 uses the same split.
            18 -> {
                binding.mainPanel.visibility = View.GONE
                binding.demiPanel.visibility = View.INVISIBLE
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
            }
            20 -> {
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.extraRow.visibility = View.VISIBLE
                binding.mainPanel.visibility = View.GONE
                binding.demiPanel.visibility = View.INVISIBLE
            }
            2 -> {
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.extraRow.visibility = View.GONE
            }
            3 -> {
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.extraRow.visibility = View.VISIBLE
                if (AppState.currentDevice().hasAuxButtons()) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            4 -> {
                // Full-sides devices show the demi boxes, others show text titles instead. The
                // title text is set either way, so it is ready if the device changes.
                if (AppState.currentDevice().usesFullSides()) {
                    binding.demiLeftBox.visibility = View.VISIBLE
                    binding.demiRightBox.visibility = View.VISIBLE
                    binding.leftTitle.visibility = View.GONE
                    binding.rightTitle.visibility = View.GONE
                } else {
                    binding.demiLeftBox.visibility = View.GONE
                    binding.demiRightBox.visibility = View.GONE
                    binding.leftTitle.visibility = View.VISIBLE
                    binding.rightTitle.visibility = View.VISIBLE
                }
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.extraRow.visibility = View.GONE
            }
            // Effects 5 and 35 share one layout.
            5, 35 -> {
                if (AppState.currentDevice().usesFullSides()) {
                    binding.demiLeftBox.visibility = View.VISIBLE
                    binding.demiRightBox.visibility = View.VISIBLE
                    binding.leftTitle.visibility = View.GONE
                    binding.rightTitle.visibility = View.GONE
                } else {
                    binding.demiLeftBox.visibility = View.GONE
                    binding.demiRightBox.visibility = View.GONE
                    binding.leftTitle.visibility = View.VISIBLE
                    binding.rightTitle.visibility = View.VISIBLE
                }
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.extraRow.visibility = View.VISIBLE
                // Returning here only skips showing the aux buttons. Nothing follows the when, so
                // this matches the plain if used for effects 3 and 32.
                if (!AppState.currentDevice().hasAuxButtons()) {
                    return
                }
                binding.auxButtonLeft.visibility = View.VISIBLE
                binding.auxButtonRight.visibility = View.VISIBLE
            }
            // Hides every row and the demi panel. Only the main panel and the side groups stay
            // visible.
            6 -> {
                binding.demiPanel.visibility = View.GONE
                binding.extraRow.visibility = View.GONE
                binding.optionRow.visibility = View.GONE
                binding.seekBarRow.visibility = View.GONE
                binding.wheelRow.visibility = View.GONE
                binding.controlRow.visibility = View.GONE
            }
            7 -> {
                binding.demiPanel.visibility = View.GONE
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
            }
            // Left side only, with the single "only" title and the seek bar row in place of the
            // wheels. The right demi box is left as it was.
            13 -> {
                binding.leftGroup.visibility = View.GONE
                binding.rightGroup.visibility = View.GONE
                binding.demiLeftBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_onlyDemi)
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
            }
            // Effects 14 and 15 are laid out the same way. The stop panel replaces both the main
            // and demi panels, and demiTitle is reused for the stop text.
            14 -> {
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_topDemi)
                binding.rightTitle.text = getString(R.string.home_title_bottomDemi)
                binding.mainPanel.visibility = View.GONE
                binding.demiPanel.visibility = View.GONE
                binding.stopPanel.visibility = View.VISIBLE
                binding.demiTitle.setText(R.string.home_title_effectStop)
            }
            15 -> {
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_topDemi)
                binding.rightTitle.text = getString(R.string.home_title_bottomDemi)
                binding.mainPanel.visibility = View.GONE
                binding.demiPanel.visibility = View.GONE
                binding.stopPanel.visibility = View.VISIBLE
                binding.demiTitle.setText(R.string.home_title_effectStop)
            }
            // With aux buttons, the extra row stays and the sides switch to Audi titles. Without
            // them, only the extra row is hidden and the boxes and titles keep their previous
            // state.
            16 -> {
                binding.demiPanel.visibility = View.GONE
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
                if (AppState.currentDevice().hasAuxButtons()) {
                    binding.extraRow.visibility = View.VISIBLE
                    binding.demiLeftBox.visibility = View.GONE
                    binding.demiRightBox.visibility = View.GONE
                    binding.leftTitle.visibility = View.VISIBLE
                    binding.rightTitle.visibility = View.VISIBLE
                    binding.leftTitle.text = getString(R.string.home_title_leftAudi)
                    binding.rightTitle.text = getString(R.string.home_title_rightAudi)
                    return
                }
                binding.extraRow.visibility = View.GONE
            }
            // Effects 26, 27 and 28 swap the wheel row for the seek bar row. 26 and 27 differ only
            // in title text, and 28 leaves the demi panel visible.
            26 -> {
                binding.demiPanel.visibility = View.GONE
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
            }
            27 -> {
                binding.demiPanel.visibility = View.GONE
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_phaDemi)
                binding.rightTitle.text = getString(R.string.home_title_cosDemi)
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
            }
            28 -> {
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
            }
            29 -> {
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.extraRow.visibility = View.GONE
            }
            30 -> {
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.extraRow.visibility = View.VISIBLE
            }
            31 -> {
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.extraRow.visibility = View.VISIBLE
            }
            32 -> {
                if (AppState.currentDevice().usesFullSides()) {
                    binding.demiLeftBox.visibility = View.VISIBLE
                    binding.demiRightBox.visibility = View.VISIBLE
                    binding.leftTitle.visibility = View.GONE
                    binding.rightTitle.visibility = View.GONE
                } else {
                    binding.demiLeftBox.visibility = View.GONE
                    binding.demiRightBox.visibility = View.GONE
                    binding.leftTitle.visibility = View.VISIBLE
                    binding.rightTitle.visibility = View.VISIBLE
                }
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
                binding.extraRow.visibility = View.VISIBLE
                if (AppState.currentDevice().hasAuxButtons()) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            // The extra row is shown first and hidden again below when there are no aux buttons,
            // so in effect it is visible only on devices with aux buttons, as with effect 16.
            33 -> {
                binding.demiPanel.visibility = View.GONE
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
                binding.extraRow.visibility = View.VISIBLE
                if (AppState.currentDevice().hasAuxButtons()) {
                    binding.demiLeftBox.visibility = View.GONE
                    binding.demiRightBox.visibility = View.GONE
                    binding.leftTitle.visibility = View.VISIBLE
                    binding.rightTitle.visibility = View.VISIBLE
                    binding.leftTitle.text = getString(R.string.home_title_leftAudi)
                    binding.rightTitle.text = getString(R.string.home_title_rightAudi)
                    return
                }
                binding.extraRow.visibility = View.GONE
            }
            34 -> {
                binding.demiLeftBox.visibility = View.GONE
                binding.demiRightBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.rightTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_leftDemi)
                binding.rightTitle.text = getString(R.string.home_title_rightDemi)
            }
            36, 37 -> {
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.extraRow.visibility = View.VISIBLE
                if (AppState.currentDevice().hasAuxButtons()) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            38, 39 -> {
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.extraRow.visibility = View.VISIBLE
                if (AppState.currentDevice().hasAuxButtons()) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            // Only this branch writes the side-title texts, so they keep these pha labels after
            // switching to another effect.
            40 -> {
                binding.leftSideTitle.text = getString(R.string.common_pha_left)
                binding.rightSideTitle.text = getString(R.string.common_pha_right)
                binding.demiLeftBox.visibility = View.VISIBLE
                binding.demiRightBox.visibility = View.VISIBLE
                binding.leftTitle.visibility = View.GONE
                binding.rightTitle.visibility = View.GONE
                binding.demiPanel.visibility = View.GONE
            }
            else -> return
        }
    }
}
