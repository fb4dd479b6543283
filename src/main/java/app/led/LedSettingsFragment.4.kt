package app.led

import android.graphics.Typeface
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.constant.ActivationUtils
import app.constant.AppState
import app.databinding.DemiEffectBinding
import app.effect.EffectRepository
import app.list.LedListController
import app.log.Logger
import app.util.VersionChecker
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar

class LedSettingsFragment :
  Fragment(),
  CircularSeekBar.Listener,
  LedListController.EffectListener,
  SeekBar.OnSeekBarChangeListener,
  ChildFragmentCallback {

  private lateinit var binding: DemiEffectBinding

  private var lastProgress: Int = 0
  private var typeface: Typeface? = null
  private var effectId = 0
  var abMode = false

  // Fills the demi effect wheel: picks the string array for the current effect, sets the
  // wheel's range, displayed values and typeface, and then enables wheel wrapping.
  fun setupDemiEffectData() {
    // Creates the shared repository on first use, so later reads through instance!! find it set.
    if (EffectRepository.instance == null) {
      EffectRepository.instance = EffectRepository()
    }
    val effectRepository = EffectRepository.instance!!
    val effectDescription = effectRepository.findEntry(effectId)

    // A repository entry for effectId takes precedence. The effectId switch below is used only
    // when findEntry returns null.
    if (effectDescription != null) {
      val effects = effectDescription.effectNames()
      val texts = effects.map { resources.getString(it.nameRes) }.toTypedArray()
      Logger.debug("setupDemiEffectData " + texts.size)
      with(binding) {
        // The range runs from 1 to the name count, so value v shows texts[v - 1]. With 5 names,
        // values 1..5 show texts[0]..texts[4].
        effectPicker.minValue = 1
        effectPicker.maxValue = texts.size
        effectPicker.displayedValues = texts
        effectPicker.typeface = typeface
      }
    } else {
      // Each branch picks the wheel's names by effectId. Some branches also depend on abMode, the
      // reported firmware version, or both.
      var effectWheel = when (effectId) {
        14 -> {
          // Version strings below "2.3" use the older list, and "2.3" and above use the 23_upper
          // list.
          if (VersionChecker(AppState.appInfo.version).isLowerThan("2.3")) {
            resources.getStringArray(R.array.stop_effect_winner_back_array)
          } else {
            resources.getStringArray(R.array.stop_effect_winner_back_array_23_upper)
          }
        }

        15 -> {
          // Here the cut-off is "2.1" rather than the "2.3" used for effect 14.
          if (VersionChecker(AppState.appInfo.version).isLowerThan("2.1")) {
            resources.getStringArray(R.array.stop_effect_vario_back_array)
          } else {
            resources.getStringArray(R.array.stop_effect_vario_back_array_21_upper)
          }
        }

        4, 2, 29 -> {
          resources.getStringArray(R.array.demi_effect_lite_array)
        }

        32 -> {
          if (abMode) {
            resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
          } else {
            resources.getStringArray(R.array.common_demi_effect_array)
          }
        }

        33, 16 -> {
          if (abMode) {
            // For these ids abMode is checked before firmware age, so each of the four mode and
            // firmware pairs gets its own list.
            if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
            } else {
              resources.getStringArray(R.array.demi_effect_ab_2019_upper_20_array)
            }
          } else {
            if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
              resources.getStringArray(R.array.demi_effect_airblade_array)
            } else {
              resources.getStringArray(R.array.demi_effect_airblade_upper_20_array)
            }
          }
        }

        7, 18 -> {
          if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
            resources.getStringArray(R.array.demi_effect_exciter_array)
          } else {
            resources.getStringArray(R.array.demi_effect_exciter_upper_23_array)
          }
        }

        13 -> {
          resources.getStringArray(R.array.common_demi_effect_sonic_array)
        }

        30, 31, 34 -> {
          resources.getStringArray(R.array.demi_effect_satria_raider_gsx_array)
        }

        3 -> {
          // In abMode the firmware version is not consulted for effect 3. It only chooses the list
          // outside abMode.
          if (abMode) {
            resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
          } else {
            if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
              resources.getStringArray(R.array.common_demi_effect_array)
            } else {
              resources.getStringArray(R.array.demi_effect_vario_pro_upper_32_array)
            }
          }
        }

        5, 35 -> {
          if (abMode) {
            if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
            } else {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_upper_30_array)
            }
          } else {
            if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
              resources.getStringArray(R.array.common_demi_effect_array)
            } else {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_upper_30_no_audi_array)
            }
          }
        }

        36, 37 -> {
          if (abMode) {
            resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
          } else {
            resources.getStringArray(R.array.common_demi_effect_array)
          }
        }

        26 -> {
          resources.getStringArray(R.array.demi_effect_future_array)
        }

        20 -> {
          if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
            resources.getStringArray(R.array.common_demi_effect_array)
          } else {
            resources.getStringArray(R.array.common_demi_effect_vario_basic_array)
          }
        }

        27 -> {
          if (ActivationUtils.isOlderFirmware(AppState.appInfo.version, effectId)) {
            resources.getStringArray(R.array.common_demi_effect_array)
          } else {
            resources.getStringArray(R.array.demi_effect_future_array)
          }
        }

        38, 39 -> {
          if (abMode) {
            resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
          } else {
            resources.getStringArray(R.array.common_demi_effect_array)
          }
        }

        40 -> {
          resources.getStringArray(R.array.demi_effect_winner_x_pro_upper_30_no_audi_array)
        }

        else -> {
          resources.getStringArray(R.array.common_demi_effect_array)
        }
      }
      with(binding) {
        // This mirrors the repository branch: value v displays effectWheel[v - 1].
        effectPicker.minValue = 1
        effectPicker.maxValue = effectWheel.size
        effectPicker.displayedValues = effectWheel
        effectPicker.typeface = typeface
      }
    }
    // Applied once for both branches, after the range and names are in place.
    binding.effectPicker.wrapSelectorWheel = true
  }

}
