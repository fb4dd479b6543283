package app.led

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.ble.MavlinkBleHandler
import app.binding.LedConfigFragmentBinding
import app.constant.ActivationUtils
import app.constant.AppState
import app.effect.EffectRepository
import app.ledlist.LedListController
import app.log.Logger
import app.mavlink.MavlinkPacket
import app.model.ColorItem
import app.protocol.LedSystemSetEffectMsg
import app.protocol.LedSystemSetLed
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar

/**
 * Settings screen that keeps the current selections in mutable fields and turns them into board
 * messages in sendLedCommand. Several branches write clamped or translated values back into these
 * fields, so a field does not always hold what the user last picked.
 */
class LedSettingsFragment :
    Fragment(),
    CircularSeekBar.CircularSeekBarListener,
    LedListController.EffectListener,
    SeekBar.OnSeekBarChangeListener,
    ChildFragmentCallback {

    companion object {
        const val ZERO = 0
    }

    var lastMode = ZERO
    var effectId: Int = 0
    var demiIndex: Int = 0
    var hazardIndex: Int = 0
    var effect2Value: Int = 0
    var stopXnIndex: Int = 0
    var hazardNhayCheck: Int = 0
    var brightness: Int = 0
    var levelD: Int = 0
    var levelE: Int = 0
    var hazardFlickersTimes: Int = 0
    var centerX: Int = 0
    var centerY: Int = 0
    var demiOnOffFollowCos: Int = 0
    var demiIsXn: Int = 0
    var stopTimes: Int = 0
    var offsetValue: Int = 0
    var demiSpeed: Int = 0
    var cosLevel: Int = 0
    var demiLevel: Int = 0
    var cosValue: Int = 0
    var abMode: Boolean = false
    var lastProgress: Int = 0
    var progress: Int = 0
    var selectedIndex: Int = 0
    var dirty: Boolean = false
    var active: Boolean = true
    var lastLeftValue: Int = 0
    var enabled2: Boolean = false
    var modeFlag: Int = 0

    var handler: Handler? = null
    var enterAnimation: Animation? = null
    var exitAnimation: Animation? = null
    var binding: LedConfigFragmentBinding? = null
    var leftLedManager: LedListController? = null
    var rightLedManager: LedListController? = null
    var firstSetting: ColorItem? = null
    var leftAudiColor: ColorItem? = null
    var rightAudiColor: ColorItem? = null
    var firstActive: ColorItem? = null
    var leftStop: ColorItem? = null
    var leftCheck: ColorItem? = null
    var fourthSetting: ColorItem? = null
    var aux1LastColor: ColorItem? = null
    var aux2LastColor: ColorItem? = null
    var blueColor: ColorItem? = null
    var fifthActive: ColorItem? = null
    var mode1RightColor: ColorItem? = null
    var contentView: View? = null
    var enabled: Boolean = true
    var typeface: Typeface? = null
    var blinking: Boolean = false
    val firstSeekBarName: String = "{fa-toggle-off} {fa-toggle-on} Cos"
    val cosKey: String = "Cos"
    val leftLedId: String = "led_set"
    val rightLedId: String = "text_led_set"

    /**
     * Builds one board message for commandCode and sends it through MavlinkBleHandler. arg1 is
     * read only by 49, 51 and 57, where it picks the LED position. showHintOnce runs before the
     * dispatch, even for codes that only log.
     */
    override fun sendLedCommand(commandCode: Int, arg1: Int) {
        showHintOnce()
        when (commandCode) {
            48 -> {
                // The repository and BLE handler singletons are created on first use by whichever
                // branch needs them.
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)

                // Translate the list positions into the board's effect codes
                if (config != null) {
                    // getOrNull turns an index outside the table, including a negative one, into
                    // code 0 instead of throwing.
                    val codeValue = config.passingEffectCode().getOrNull(levelD)?.value() ?: 0
                    val codeE = config.passingFlickersCode().getOrNull(levelE)?.value() ?: 0
                    // From here on, levelD and levelE hold board codes rather than list positions,
                    // and the packet below reads them back from these fields.
                    levelD = codeValue
                    levelE = codeE
                }

                val passingEffect = levelD
                val passingTimes = levelE
                val msgS = "sendBoard() " + "msg_led_system_set_led_pha_cos\n pha: $lastLeftValue" + "\n cos: $cosLevel" + "\n on_off_pha_cos: $modeFlag" + "\n passingEffect: $passingEffect" + "\n passingFlickersTimes: $passingTimes"

                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = MavlinkBleHandler(null)
                }
                val senderId = AppState.current().sysId().toInt()
                // The payload is six shorts written in this order: a leading 0, then modeFlag,
                // lastLeftValue, cosLevel, the passing effect and the passing times.
                val mavlinkPacket = MavlinkPacket(6)
                mavlinkPacket.seq = 0
                mavlinkPacket.sysId = senderId
                mavlinkPacket.msgId = 48
                mavlinkPacket.length = 24
                // toShort keeps only the low 16 bits, so a value above 32767 wraps: 40000 is sent
                // as -25536.
                mavlinkPacket.payload.putShort(ZERO.toShort())
                mavlinkPacket.payload.putShort(modeFlag.toShort())
                mavlinkPacket.payload.putShort(lastLeftValue.toShort())
                mavlinkPacket.payload.putShort(cosLevel.toShort())
                mavlinkPacket.payload.putShort(passingEffect.toShort())
                mavlinkPacket.payload.putShort(passingTimes.toShort())
                MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                // Logged only after the send returns, so a send that throws leaves no log line.
                Logger.log(msgS)
            }

            // arg1 both selects the case and is written as the LED position. 1 and 7 send
            // firstSetting, 3 and 8 send fourthSetting, and any other value only logs.
            49 -> when (arg1) {
                1 -> {
                    // firstSetting!! throws NullPointerException if it is still null at this
                    // point, so nothing is sent.
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n UPPER_LEFT_FRONT\n left_index: ${firstSetting!!.index()}\n left_rgb: ${firstSetting!!.rgb()}\n left_R: ${firstSetting!!.red()}\n left_G: ${firstSetting!!.green()}\n left_B: ${firstSetting!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = firstSetting!!.red().toShort()
                        it.green = firstSetting!!.green().toShort()
                        it.blue = firstSetting!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                3 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n UPPER_RIGHT_FRONT\n right_index: ${fourthSetting!!.index()}\n right_rgb: ${fourthSetting!!.rgb()}\n right_R: ${fourthSetting!!.red()}\n right_G: ${fourthSetting!!.green()}\n right_B: ${fourthSetting!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = fourthSetting!!.red().toShort()
                        it.green = fourthSetting!!.green().toShort()
                        it.blue = fourthSetting!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                7 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n DEMI_PHA_POS\n left_index: ${firstSetting!!.index()}\n left_rgb: ${firstSetting!!.rgb()}\n left_R: ${firstSetting!!.red()}\n left_G: ${firstSetting!!.green()}\n left_B: ${firstSetting!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = firstSetting!!.red().toShort()
                        it.green = firstSetting!!.green().toShort()
                        it.blue = firstSetting!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                8 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n DEMI_COS_POS\n right_index: ${fourthSetting!!.index()}\n right_rgb: ${fourthSetting!!.rgb()}\n right_R: ${fourthSetting!!.red()}\n right_G: ${fourthSetting!!.green()}\n right_B: ${fourthSetting!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = fourthSetting!!.red().toShort()
                        it.green = fourthSetting!!.green().toShort()
                        it.blue = fourthSetting!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                else -> Logger.log("sendBoard() ")
            }

            50 -> {
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    // The demi effect comes from the configuration table, and an out-of-range
                    // index sends 0. lastProgress goes out as the adjust value without
                    // translation.
                    val effect = config.demiEffectCode().getOrNull(demiIndex)?.value() ?: ZERO
                    val adjust = lastProgress

                    // A negative demiSpeed is replaced by 10 and kept in the field, so later sends
                    // also carry 10 until the speed is set again.
                    if (demiSpeed < ZERO) {
                        demiSpeed = 10
                    }

                    val speed = demiSpeed

                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi_effect\n demi_adjust: $adjust" + "\n demi_effect: $effect" + "\n demi_on_off_follow_cos: $demiOnOffFollowCos" + "\n demi_is_xn: $demiIsXn" + "\n demi_speed: $speed"

                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    val senderId = AppState.current().sysId().toInt()
                    val mavlinkPacket = MavlinkPacket(6)
                    mavlinkPacket.sysId = senderId
                    mavlinkPacket.msgId = 50
                    mavlinkPacket.length = 16
                    mavlinkPacket.payload.putShort(0.toShort())
                    mavlinkPacket.payload.putShort(adjust.toShort())
                    mavlinkPacket.payload.putShort(effect.toShort())
                    mavlinkPacket.payload.putShort(demiOnOffFollowCos.toShort())
                    mavlinkPacket.payload.putShort(demiIsXn.toShort())
                    mavlinkPacket.payload.putShort(speed.toShort())
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                    Logger.log(msgS)
                } else {
                    // Without a stored configuration the list position is mapped to the board's effect code here
                    var newDemiIndex = demiIndex

                    // Every block below tests different effect ids, so at most one of them changes
                    // newDemiIndex. An effect not listed sends demiIndex unchanged.
                    if (effectId == 32 && abMode && demiIndex > 0) {
                        newDemiIndex += 2
                    }

                    if (effectId == 33 || effectId == 16) {
                        // For 33 and 16 in abMode, every position above 0 moves up by 2 (5 -> 7).
                        // On a board for which isSupported returns false, position 8 goes to 12
                        // instead. Outside abMode, 2 becomes 4, and on such a board 3 also becomes
                        // 13.
                        newDemiIndex = if (abMode) {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                if (demiIndex > 0) {
                                    newDemiIndex += 2
                                }

                                newDemiIndex
                            } else {
                                if (demiIndex == 8) {
                                    10 + 2
                                } else {
                                    if (demiIndex > 0) {
                                        newDemiIndex += 2
                                    }
                                    newDemiIndex
                                }
                            }
                        } else {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                if (demiIndex == 2) {
                                    4
                                } else {
                                    newDemiIndex
                                }
                            } else {
                                when (demiIndex) {
                                    2 -> 4
                                    3 -> 13
                                    else -> newDemiIndex
                                }
                            }
                        }
                    }

                    if (effectId == 5 || effectId == 35) {
                        // For 5 and 35 on a board for which isSupported returns false, abMode maps
                        // 0 -> 0, 1 -> 3 and 6 -> 12, and any other position p to p + 4 (2 -> 6).
                        // Outside abMode on that board, 2..5 map to 13..16. A board passing the
                        // check gets +2 in abMode and no change otherwise.
                        newDemiIndex = if (abMode) {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                if (demiIndex > 0) {
                                    newDemiIndex += 2
                                }

                                newDemiIndex
                            } else {
                                when (demiIndex) {
                                    0 -> 0
                                    1 -> 3
                                    6 -> 12
                                    else -> newDemiIndex + 4
                                }
                            }
                        } else {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                newDemiIndex
                            } else {
                                when (demiIndex) {
                                    0 -> 0
                                    1 -> 3
                                    2 -> 13
                                    3 -> 14
                                    4 -> 15
                                    5 -> 16
                                    else -> newDemiIndex
                                }
                            }
                        }
                    }

                    if (effectId == 3) {
                        // For 3, the abMode +2 shift skips the board check. Outside abMode, only a
                        // board failing isSupported remaps 6, 7 and 8 to 13, 14 and 15.
                        newDemiIndex = if (abMode) {
                            if (demiIndex > 0) {
                                newDemiIndex += 2
                            }
                            newDemiIndex
                        } else {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                newDemiIndex
                            } else {
                                when (demiIndex) {
                                    6 -> 13
                                    7 -> 14
                                    8 -> 15
                                    else -> newDemiIndex
                                }
                            }
                        }
                    }

                    if (effectId == 26) {
                        // For 26, newDemiIndex still equals demiIndex here, so any position above
                        // 0 gains 2.
                        if (newDemiIndex > 0) {
                            newDemiIndex += 2
                        }
                    }

                    if (effectId == 27) {
                        // For 27, a positive position gains 2 only when isSupported returns false.
                        // Position 0, and any position on a board passing the check, goes out as
                        // is.
                        newDemiIndex = if (newDemiIndex > 0) {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                newDemiIndex
                            } else {
                                newDemiIndex += 2

                                newDemiIndex
                            }
                        } else {
                            newDemiIndex
                        }
                    }

                    if (effectId == 13) {
                        // Positions 4 and up skip six codes: 4 -> 10.
                        if (demiIndex > 3) {
                            newDemiIndex += 6
                        }
                    }

                    if (effectId == 7 || effectId == 18) {
                        // Positions 8 and up skip four codes: 8 -> 12.
                        if (demiIndex > 7) {
                            newDemiIndex += 4
                        }
                    }

                    if (effectId == 20) {
                        // Above 5, a board failing isSupported jumps by 7: 6 -> 13. Positions 0..5
                        // never change.
                        newDemiIndex = if (newDemiIndex > 5) {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                newDemiIndex
                            } else {
                                newDemiIndex += 7

                                newDemiIndex
                            }
                        } else {
                            newDemiIndex
                        }
                    }

                    if (effectId == 36 || effectId == 37) {
                        // Shifted by 2 only in abMode. Outside abMode the position is sent
                        // unchanged.
                        if (abMode) {
                            if (demiIndex > 0) {
                                newDemiIndex += 2
                            }
                        }
                    }

                    if (effectId == 38 || effectId == 39) {
                        // Shifted by 2 only in abMode. Outside abMode the position is sent
                        // unchanged.
                        if (abMode) {
                            if (demiIndex > 0) {
                                newDemiIndex += 2
                            }
                        }
                    }

                    if (effectId == 40) {
                        // Uses the same table as 5 and 35 outside abMode on a failing board, but
                        // here it applies regardless of abMode and board type.
                        newDemiIndex = when (demiIndex) {
                            0 -> 0
                            1 -> 3
                            2 -> 13
                            3 -> 14
                            4 -> 15
                            5 -> 16
                            else -> newDemiIndex
                        }
                    }

                    val effect = newDemiIndex

                    // This branch floors a negative speed at 0, while the configuration branch
                    // above floors it at 10. Both write the floor back into demiSpeed.
                    if (demiSpeed < ZERO) {
                        demiSpeed = ZERO
                    }

                    val speed = demiSpeed

                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi_effect\n demi_adjust: $lastProgress" + "\n demi_effect: $effect" + "\n demi_on_off_follow_cos: $demiOnOffFollowCos" + "\n demi_is_xn: $demiIsXn" + "\n demi_speed: $speed"

                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    val senderId = AppState.current().sysId().toInt()
                    val mavlinkPacket = MavlinkPacket(6)
                    mavlinkPacket.sysId = senderId
                    mavlinkPacket.msgId = 50
                    mavlinkPacket.length = 16
                    mavlinkPacket.payload.putShort(0.toShort())
                    mavlinkPacket.payload.putShort(lastProgress.toShort())
                    mavlinkPacket.payload.putShort(effect.toShort())
                    mavlinkPacket.payload.putShort(demiOnOffFollowCos.toShort())
                    mavlinkPacket.payload.putShort(demiIsXn.toShort())
                    mavlinkPacket.payload.putShort(speed.toShort())
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                    Logger.log(msgS)
                }
            }

            // Same layout as 49 but with the XN colours: 1 sends firstActive, 3 sends fifthActive,
            // and anything else only logs.
            51 -> when (arg1) {
                1 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_xn\n UPPER_LEFT_FRONT \n left_index: ${firstActive!!.index()}\n left_rgb: ${firstActive!!.rgb()}\n left_R: ${firstActive!!.red()}\n left_G: ${firstActive!!.green()}\n left_B: ${firstActive!!.blue()}"
                    val mavlinkXeSet = LedSystemSetLed(2).also {
                        it.position = arg1.toShort()
                        it.red = firstActive!!.red().toShort()
                        it.green = firstActive!!.green().toShort()
                        it.blue = firstActive!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkXeSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                3 -> {
                    val msgS =
                        ("sendBoard() " + "msg_led_system_set_led_xn\n UPPER_RIGHT_FRONT " + "\n right_index: ${fifthActive!!.index()}\n right_rgb: ${fifthActive!!.rgb()}\n right_R: ${fifthActive!!.red()}\n right_G: ${fifthActive!!.green()}\n right_B: ${fifthActive!!.blue()}")
                    val mavlinkXeSet = LedSystemSetLed(2).also {
                        it.position = arg1.toShort()
                        it.red = fifthActive!!.red().toShort()
                        it.green = fifthActive!!.green().toShort()
                        it.blue = fifthActive!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkXeSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                else -> Logger.log("sendBoard() ")
            }

            // centerX goes out as the effect and centerY as the times field, with no table lookup
            // or clamping.
            52 -> {
                val msgS =
                    "sendBoard() " + "msg_led_system_set_led_xn_effect\n xn_stay_on: $centerX" + "\n xn_follow_audi: $centerY"
                val mavlinkStopEffect =
                    LedSystemSetEffectMsg(1).also {
                        it.effect = centerX.toShort()
                        it.times = centerY.toShort()
                    }
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = MavlinkBleHandler(null)
                }
                MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(senderId = AppState.current().sysId()).build())
                Logger.log(msgS)
            }

            53 -> {
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    // Both the effect and the flicker count are translated through the
                    // configuration tables. An index outside either table sends 0.
                    val hazardEffect = config.hazardEffectCode().getOrNull(hazardIndex)?.value() ?: ZERO
                    val hazardFlicker = config.hazardFlickersCode().getOrNull(hazardFlickersTimes)?.value() ?: ZERO

                    val msgS =
                        "sendBoard() msg_led_system_set_hazard_effect\n hazard_effect: $hazardEffect\n xn_flickers_times: $hazardFlicker"

                    val mavlinkHazardLightEffect =
                        LedSystemSetEffectMsg(0).also {
                            it.effect = hazardEffect.toShort()
                            it.times = hazardFlicker.toShort()
                        }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkHazardLightEffect.createRequest(senderId = AppState.current().sysId()).build())
                    Logger.log(msgS)
                } else {
                    // With no configuration, only the effect position is remapped and
                    // hazardFlickersTimes is sent raw. The branch above translates both values
                    // through tables.
                    var newHazardIndex = hazardIndex

                    if ((effectId == 5 || effectId == 35)) {
                        // For 5 and 35: in abMode, a board failing isSupported maps 4 -> 7.
                        // Outside abMode, a passing board maps 6 -> 8, and a failing one maps 4 ->
                        // 9 and 5 -> 10.
                        newHazardIndex = if (abMode) {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                newHazardIndex
                            } else {
                                if (newHazardIndex == 4) { 6 + 1 } else { newHazardIndex }
                            }
                        } else {
                            if (ActivationUtils.isSupported(
                                    AppState.current().boardType(),
                                    effectId
                                )
                            ) {
                                if (newHazardIndex == 6) { 7 + 1 } else { newHazardIndex }
                            } else {
                                when (newHazardIndex) {
                                    4 -> 8 + 1
                                    5 -> 9 + 1
                                    else -> newHazardIndex
                                }
                            }
                        }
                    }

                    // Effect 3 gets 6 -> 8 only outside abMode and only on a board passing
                    // isSupported. Effect 32 below gets the same shift outside abMode with no
                    // board check.
                    if ((effectId == 3) && !abMode) {
                        if (ActivationUtils.isSupported(
                                AppState.current().boardType(),
                                effectId
                            )
                        ) {
                            if (newHazardIndex == 6) {
                                newHazardIndex += 2
                            }
                        }
                    }

                    if (effectId == 32 && !abMode) {
                        if (newHazardIndex == 6) {
                            newHazardIndex += 2
                        }
                    }

                    // 6 -> 7 regardless of abMode and board type.
                    if (effectId == 7 || effectId == 18) {
                        if (newHazardIndex == 6) {
                            newHazardIndex += 1
                        }
                    }

                    // 6 -> 7 only in abMode.
                    if (effectId == 36 || effectId == 37) {
                        if (abMode && newHazardIndex == 6) {
                            newHazardIndex += 1
                        }
                    }

                    if (effectId == 38 || effectId == 39) {
                        if (abMode && newHazardIndex == 6) {
                            newHazardIndex += 1
                        }
                    }

                    // Same 4 -> 9 and 5 -> 10 remap as 5 and 35 on a failing board outside abMode,
                    // applied here unconditionally.
                    if (effectId == 40) {
                        newHazardIndex = when (newHazardIndex) {
                            4 -> 9
                            5 -> 10
                            else -> newHazardIndex
                        }
                    }

                    val hazardEffect = newHazardIndex
                    val hazardFlicker = hazardFlickersTimes

                    val msgS =
                        "sendBoard() msg_led_system_set_hazard_effect\n hazard_effect: $hazardEffect\n hazard_flickers_times: $hazardFlicker"

                    val mavlinkHazardLightEffect =
                        LedSystemSetEffectMsg(0).also {
                            it.effect = hazardEffect.toShort()
                            it.times = hazardFlicker.toShort()
                        }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkHazardLightEffect.createRequest(senderId = AppState.current().sysId()).build())
                    Logger.log(msgS)
                }
            }

            54 -> {
                // Starts as the raw list position and becomes a table code only when a
                // configuration exists. An index outside the table then sends 0.
                var stopTime = stopTimes
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    stopTime = config.stopTimesCode().getOrNull(stopTimes)?.value() ?: ZERO
                }

                // The stop effect is taken from demiIndex, and the remap below runs with or
                // without a configuration.
                var stopEffect = demiIndex
                // For 15, positions up to 2 pass through, 3 -> 5, and 4 and above gain 5 (4 -> 9).
                if (effectId == 15 && stopEffect > 2) {
                    stopEffect = if (stopEffect == 3) {
                        5
                    } else {
                        stopEffect + 5
                    }
                }
                // For 14, positions above 5 gain 3: 6 -> 9.
                if (effectId == 14 && stopEffect > 5) {
                    stopEffect += 3
                }

                val msgS =
                    "sendBoard() msg_led_system_set_stop_effect\n stop_effect: $stopEffect\n stop_times: $stopTime"

                val mavlinkStopEffect =
                    LedSystemSetEffectMsg(3).also {
                        it.effect = stopEffect.toShort()
                        it.times = stopTime.toShort()
                    }
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = MavlinkBleHandler(null)
                }
                MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(senderId = AppState.current().sysId()).build())
                Logger.log(msgS)
            }

            57 -> when (arg1) {
                1 -> {
                    var audiColor = leftAudiColor
                    // Effects 16 and 33 send firstSetting and fourthSetting on the audi LEDs
                    // instead of leftAudiColor and rightAudiColor.
                    if (effectId == 16 || effectId == 33) {
                        audiColor = firstSetting
                    }
                    // After audiColor!! in the template, Kotlin smart-casts the local to non-null,
                    // so the later reads need no !!. A null colour throws here, before anything is
                    // sent.
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_audi \n UPPER_LEFT_FRONT\n left_index: ${audiColor!!.index()}\n left_rgb: ${audiColor.rgb()}\n left_R: ${audiColor.red()}\n left_G: ${audiColor.green()}\n left_B: ${audiColor.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(0).also {
                        it.position = arg1.toShort()
                        it.red = audiColor.red().toShort()
                        it.green = audiColor.green().toShort()
                        it.blue = audiColor.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                3 -> {
                    var audiColor = rightAudiColor
                    if (effectId == 16 || effectId == 33) {
                        audiColor = fourthSetting
                    }
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_audi \n UPPER_RIGHT_FRONT\n right_index: ${audiColor!!.index()}\n right_rgb: ${audiColor.rgb()}\n right_R: ${audiColor.red()}\n right_G: ${audiColor.green()}\n right_B: ${audiColor.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(0).also {
                        it.position = arg1.toShort()
                        it.red = audiColor.red().toShort()
                        it.green = audiColor.green().toShort()
                        it.blue = audiColor.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(senderId = AppState.current().sysId().toInt()).build())
                    Logger.log(msgS)
                }

                else -> Logger.log("sendBoard() ")
            }

            60 -> {
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    // A missing table entry yields null, and so does a negative effect2Value. In
                    // that case only the log line after the let runs, so the clamps inside the let
                    // never see a negative effect2Value.
                    val xnEffect = config.xnEffectCode().getOrNull(effect2Value)?.value()
                    xnEffect?.let { xnID ->
                        if (effect2Value < ZERO) {
                            effect2Value = ZERO
                        }

                        if (hazardNhayCheck < ZERO) {
                            hazardNhayCheck = 0
                        }

                        if (brightness < ZERO) {
                            brightness = ZERO
                        }

                        val msgS =
                            "sendBoard() msg_led_system_set_check_effect \n xn_effect: $xnID\n hazard_nhay_effect_check: $hazardNhayCheck\n start_effect_check: $brightness"

                        if (MavlinkBleHandler.instance == null) {
                            MavlinkBleHandler.instance = MavlinkBleHandler(null)
                        }
                        val senderId = AppState.current().sysId().toInt()
                        // The payload is four shorts: a leading 0, the XN effect code,
                        // hazardNhayCheck and brightness.
                        val mavlinkPacket = MavlinkPacket(4)
                        mavlinkPacket.seq = 0
                        mavlinkPacket.sysId = senderId
                        mavlinkPacket.msgId = 60
                        mavlinkPacket.length = 52
                        mavlinkPacket.payload.putShort(ZERO.toShort())
                        mavlinkPacket.payload.putShort(xnID.toShort())
                        mavlinkPacket.payload.putShort(hazardNhayCheck.toShort())
                        mavlinkPacket.payload.putShort(brightness.toShort())
                        MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                        Logger.log(msgS)
                    } ?: Logger.log("Can not send XN effect for index: $effect2Value")
                } else {
                    // Negative values are clamped to 0 and written back to the fields before the
                    // remap.
                    if (effect2Value < ZERO) {
                        effect2Value = ZERO
                    }

                    if (hazardNhayCheck < 0) {
                        hazardNhayCheck = 0
                    }

                    if (brightness < 0) {
                        brightness = 0
                    }

                    var newEffect2Value = effect2Value

                    // For the listed effects, positions 2 and 3 move to 3 and 4. For 35 only 2
                    // moves, to 4. Every other effect sends the position unchanged.
                    when (effectId) {
                        2, 3, 4, 5, 20, 38, 34, 29, 30, 31, 32 -> {
                            when (newEffect2Value) {
                                2 -> newEffect2Value = 3
                                3 -> newEffect2Value = 4
                            }
                        }
                        35 -> {
                            if (newEffect2Value == 2) { newEffect2Value = 4 }
                        }
                    }

                    val xnEffect = newEffect2Value
                    val hNE = hazardNhayCheck
                    val st = brightness
                    val msgS =
                        "sendBoard() msg_led_system_set_check_effect \n xn_effect: $xnEffect\n hazard_nhay_effect_check: $hNE\n start_effect_check: $st"

                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    val senderId = AppState.current().sysId().toInt()
                    val mavlinkPacket = MavlinkPacket(4)
                    mavlinkPacket.seq = 0
                    mavlinkPacket.sysId = senderId
                    mavlinkPacket.msgId = 60
                    mavlinkPacket.length = 52
                    mavlinkPacket.payload.putShort(ZERO.toShort())
                    mavlinkPacket.payload.putShort(xnEffect.toShort())
                    mavlinkPacket.payload.putShort(hNE.toShort())
                    mavlinkPacket.payload.putShort(st.toShort())
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                    Logger.log(msgS)
                }
            }

            61 -> {
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    // A stopXnIndex beyond the table, or a negative one, sends nothing and only
                    // logs.
                    val stopXNEffect = config.stopXnEffectCode().getOrNull(stopXnIndex)?.value()
                    stopXNEffect?.let { stopXNEffect ->
                        val msgS =
                            "sendBoard() msg_led_system_set_stop_xn_effect \n stop_xn_effect: $stopXNEffect\n passing_sole: $offsetValue"

                        val mavlinkStopEffect =
                            LedSystemSetEffectMsg(4).also {
                                it.effect = stopXNEffect.toShort()
                                it.times = offsetValue.toShort()
                            }
                        if (MavlinkBleHandler.instance == null) {
                            MavlinkBleHandler.instance = MavlinkBleHandler(null)
                        }
                        MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(senderId = AppState.current().sysId()).build())
                        Logger.log(msgS)
                    } ?: Logger.log("Can not send stop XN effect for index: $stopXnIndex")
                } else {
                    // Without a configuration, the position is offset by 32: position 0 goes out
                    // as 32.
                    val newStopXnIndex = stopXnIndex + 32

                    Logger.warn("msg_led_system_set_stop_xn_effect stopXNEffect=$newStopXnIndex")

                    val msgS =
                        "sendBoard() msg_led_system_set_stop_xn_effect \n stop_xn_effect: $newStopXnIndex\n passing_sole: $offsetValue"

                    val mavlinkStopEffect =
                        LedSystemSetEffectMsg(4).also {
                            it.effect = newStopXnIndex.toShort()
                            it.times = offsetValue.toShort()
                        }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(senderId = AppState.current().sysId()).build())
                    Logger.log(msgS)
                }
            }

            else -> Logger.log("sendBoard() ")
        }
    }

}
