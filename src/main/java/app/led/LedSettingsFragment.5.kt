package app.led

import android.graphics.Typeface
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar
import constant.AppGlobal
import constant.Utils
import controller.LedListController
import databinding.DemiEffectBinding
import effects.EffectRepository

/**
 * Fills the three selector wheels (wheelCfg1 hazard, wheelCfg2 stop, wheelCfg3 xn) with effect
 * labels for the board in effectId.
 */
class LedSettingsFragment : Fragment(), LedListController.EffectListener, CircularSeekBar.a_2, SeekBar.OnSeekBarChangeListener, ChildFragment.ChildFragmentCallback {
    var effectMode = 0
    /**
     * Picks between the two hazard arrays for ids 3, 5, 32 and 35 to 39. Other ids ignore it.
     */
    var abMode = false
    var optionMode = 0
    var subMode = 0
    var typeface: Typeface? = null
    lateinit var binding: DemiEffectBinding
    /**
     * Board id. Each bind method reads it, so it must be set before they run.
     */
    var effectId = 0

    fun bindHazardWheel() {
        // Use the board's effect table when there is one
        if (EffectRepository.instance == null) {
            // Creates the shared repository on first use. Later calls and the other two wheels
            // reuse the same instance.
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val entry = repository.findEntry(this@LedSettingsFragment.effectId)
        // A board with an entry is served only from its own item lists. The id-based arrays below
        // apply only when findEntry returns null.
        if (entry != null) {
            val labels = entry.hazardItems().map { resources.getString(it.labelRes) }
            // Range 1..labels.size gives one position per label. Selected value n shows labels[n -
            // 1], so the value is a 1-based index.
            binding.wheelCfg1.minValue = 1
            binding.wheelCfg1.maxValue = labels.size
            binding.wheelCfg1.displayedValues = labels.toTypedArray()
            binding.wheelCfg1.typeface = typeface
            binding.wheelCfg1.wrapSelectorWheel = true
            // Returning here keeps the built-in arrays below from overwriting the entry's labels.
            return
        }
        // Otherwise pick a built-in array by board id
        val hazardNameArray: Array<String>
        // Every branch assigns hazardNameArray exactly once, so the wheel setup after the chain
        // always has a list.
        if (this@LedSettingsFragment.effectId == 2 || this@LedSettingsFragment.effectId == 4 || this@LedSettingsFragment.effectId == 29) {
            hazardNameArray = resources.getStringArray(R.array.hazard_effect_lite_array)
        } else if (this@LedSettingsFragment.effectId == 5 || this@LedSettingsFragment.effectId == 35) {
            // Ids 5 and 35 choose among four arrays: abMode picks the pair, and the firmware check
            // picks one of that pair.
            if (this@LedSettingsFragment.abMode) {
                hazardNameArray =
                    if (Utils.fwVersionLowerChecked(AppGlobal.ledBike.firmwareVersion, this@LedSettingsFragment.effectId)) {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_audi_array)
                    } else {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_audi_upper_30_array)
                    }
            } else {
                hazardNameArray =
                    if (Utils.fwVersionLowerChecked(AppGlobal.ledBike.firmwareVersion, this@LedSettingsFragment.effectId)) {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_array)
                    } else {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_upper_30_array)
                    }
            }
        } else if (this@LedSettingsFragment.effectId == 3) {
            if (!this@LedSettingsFragment.abMode) {

                hazardNameArray =
                    if (Utils.fwVersionLowerChecked(AppGlobal.ledBike.firmwareVersion, this@LedSettingsFragment.effectId)) {
                        // Winner Pro & Vario Pro & AB20
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_array)
                    } else {
                        // Use the common hazard effects
                        resources.getStringArray(R.array.common_hazard_effect_array)
                    }
            } else {

                hazardNameArray = resources.getStringArray(
                    R.array.hazard_effect_winner_pro_vario_pro_ab20_audi_array
                )
            }

        } else if (this@LedSettingsFragment.effectId == 32) {
            if (!this@LedSettingsFragment.abMode) {
                hazardNameArray =
                    if (Utils.fwVersionLowerChecked(AppGlobal.ledBike.firmwareVersion, this@LedSettingsFragment.effectId)) {
                        // Winner Pro & Vario Pro & AB20
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_array)
                    } else {
                        // Use the common hazard effects
                        resources.getStringArray(R.array.common_hazard_effect_array)
                    }
            } else {
                hazardNameArray = resources.getStringArray(
                    R.array.hazard_effect_winner_pro_vario_pro_ab20_audi_array
                )
            }
        } else if (this@LedSettingsFragment.effectId == 13) {
            hazardNameArray = resources.getStringArray(R.array.stop_effect_sonic_array)
        } else if (this@LedSettingsFragment.effectId == 30 || this@LedSettingsFragment.effectId == 31 || this@LedSettingsFragment.effectId == 34) {
            hazardNameArray = resources.getStringArray(
                R.array.hazard_effect_satria_raider_gsx_array
            )
        } else if (this@LedSettingsFragment.effectId == 7 || this@LedSettingsFragment.effectId == 18) {
            // For ids 7 and 18 the choice depends only on firmware; abMode is not read.
            if (Utils.fwVersionLowerChecked(AppGlobal.ledBike.firmwareVersion, this@LedSettingsFragment.effectId)) {
                hazardNameArray = resources.getStringArray(R.array.common_hazard_effect_array)
            } else {
                hazardNameArray = resources.getStringArray(
                    R.array.hazard_effect_exciter_pro_upper_23_array
                )
            }
        } else if (this@LedSettingsFragment.effectId == 36 || this@LedSettingsFragment.effectId == 37) {
            // For ids 36 to 39 the choice depends only on abMode; firmware is not checked.
            if (!this@LedSettingsFragment.abMode) {
                hazardNameArray = resources.getStringArray(R.array.common_hazard_effect_array)
            } else {
                hazardNameArray = resources.getStringArray(
                    R.array.hazard_effect_exciter_pro_upper_23_array
                )
            }
        } else if (this@LedSettingsFragment.effectId == 38 || this@LedSettingsFragment.effectId == 39) {
            if (!this@LedSettingsFragment.abMode) {
                hazardNameArray = resources.getStringArray(R.array.common_hazard_effect_array)
            } else {
                hazardNameArray = resources.getStringArray(
                    R.array.hazard_effect_exciter_pro_upper_23_array
                )
            }
        } else {
            // Any id not listed above, including 0, gets this list.
            hazardNameArray = resources.getStringArray(
                R.array.hazard_effect_winner_pro_upper_30_array
            )
        }

        binding.wheelCfg1.minValue = 1
        // Size comes from the chosen array, so resource arrays of different lengths need no
        // matching code here.
        binding.wheelCfg1.maxValue = hazardNameArray.size
        binding.wheelCfg1.displayedValues = hazardNameArray
        binding.wheelCfg1.typeface = typeface

        binding.wheelCfg1.wrapSelectorWheel = true
    }

    fun bindStopWheel() {
        // Use the board's effect table when there is one
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val entry = repository.findEntry(effectId)
        if (entry != null) {
            val labels = entry.stopItems().map { resources.getString(it.labelRes) }
            binding.wheelCfg2.minValue = 1
            binding.wheelCfg2.maxValue = labels.size
            binding.wheelCfg2.displayedValues = labels.toTypedArray()
            binding.wheelCfg2.typeface = typeface
            binding.wheelCfg2.wrapSelectorWheel = true
            return
        }
        // Otherwise use the built-in array
        val stopNameArray: Array<String>

        // Boards without an entry all share one stop list, whatever their id.
        stopNameArray = resources.getStringArray(R.array.stop_xn_effect_array)

        binding.wheelCfg2.minValue = 1
        binding.wheelCfg2.maxValue = stopNameArray.size
        binding.wheelCfg2.displayedValues = stopNameArray
        binding.wheelCfg2.typeface = typeface

        binding.wheelCfg2.wrapSelectorWheel = true
    }

    fun bindXnWheel() {
        // Use the board's effect table when there is one
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val entry = repository.findEntry(this@LedSettingsFragment.effectId)
        if (entry != null) {
            val labels = entry.xnItems().map { resources.getString(it.labelRes) }
            binding.wheelCfg3.minValue = 1
            binding.wheelCfg3.maxValue = labels.size
            binding.wheelCfg3.displayedValues = labels.toTypedArray()
            binding.wheelCfg3.typeface = typeface
            binding.wheelCfg3.wrapSelectorWheel = true
            return
        }
        // Otherwise pick a built-in array by board id
        var xnIndexArray: Array<String>

        val id = this@LedSettingsFragment.effectId
        // Starts from the default list. The branches below replace it for the listed ids.
        xnIndexArray = resources.getStringArray(R.array.xn_effect_array)
        if (id == 2 || id == 3 || id == 20 || id == 29 || id == 4 || id == 5 || id == 32 || id == 31 || id == 30 || id == 34 || id == 38) {
            xnIndexArray = resources.getStringArray(R.array.xn_effect_no_audi_array)
        } else if (id == 35) {
            xnIndexArray = resources.getStringArray(R.array.xn_effect_no_audi_no_sole_array)
        }

        binding.wheelCfg3.minValue = 1
        binding.wheelCfg3.maxValue = xnIndexArray.size
        binding.wheelCfg3.displayedValues = xnIndexArray
        binding.wheelCfg3.typeface = typeface

        binding.wheelCfg3.wrapSelectorWheel = true
    }

}
