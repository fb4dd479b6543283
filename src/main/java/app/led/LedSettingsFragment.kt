/*
 * Shows the connected board's LED settings and sends the user's changes back to it as board
 * messages. Incoming state reaches refreshFromState from onResume or from a heartbeat in
 * onBaseStateChangeEvent, and refreshFromState turns board codes into 0-based wheel positions and
 * colour choices. Taps, drags and child-fragment callbacks each store a field and call
 * sendLedCommand, which turns positions back into board codes. When EffectRepository has an entry
 * for the board, the codes come from its lists; otherwise they come from per-id tables written out
 * in both directions, and the two directions must be kept in step. onCreateView must run first,
 * because it builds binding and both LED controllers that every later call uses.
 */
package app.led

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.ble.BoundCallback
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import app.ble.MavlinkBleHandler
import app.constant.ActivationUtils
import app.constant.AppState
import app.constant.EffectIndexUtils
import app.constant.ModelsUtils
import app.effect.EffectName
import app.effect.EffectRepository
import app.effect.HazardEffectItem
import app.effect.StopEffectItem
import app.effect.XnEffectItem
import app.list.LedListController
import logging.Logger.instance as Logger
import packet.MavlinkPacket
import app.model.ColorItem
import app.protocol.LedSystemSetEffectMsg
import app.protocol.LedSystemSetLed
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar
import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight
import com.shawnlin.numberpicker.NumberPicker
import info.hoang8f.android.segmented.SegmentedGroup
import databinding.FragmentHomeBinding
import databinding.LedListBinding
import effect.EffectType
import util.ModeType
import events.ActivityEventState
import events.ActivityStateEvent
import events.ActivityStateTracker
import io.github.g00fy2.versioncompare.Version
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Objects

/**
 * Settings screen that keeps the current selections in mutable fields and turns them into board
 * messages in sendLedCommand. Several branches write clamped or translated values back into these
 * fields, so a field does not always hold what the user last picked.
 *
 * Effect settings screen. The same instance handles dial, seek bar, effect-list and child-fragment
 * callbacks, so any of them can trigger a relayout.
 *
 * Hosts the left and right LED lists, the effect wheels and the level and circular seek bars,
 * and is the single listener for all of them.
 *
 * Receives effect-list, child-fragment and both slider callbacks; every handler reads binding, so
 * none may run before binding is assigned.
 */
class LedSettingsFragment :
    Fragment(),
    CircularSeekBar.OnSeekBarChangeListener,
    LedListController.EffectListener,
    SeekBar.OnSeekBarChangeListener,
    EffectSettingFragment.EffectCallback {

    /**
     * ZERO is the plain 0 used for clamps, for the leading pad short of the raw packets and for
     * the initial mode.
     */
    companion object {
        const val ZERO = 0
    }

    /**
     * Colour set being shown and edited: 0 is Demi, 1 is Audi and 2 is XN, as set by the side
     * selectors in onCreateView. updateLeds and onColorModeSelected do nothing for any other
     * value.
     */
    var lastMode = ZERO
    /**
     * Board type, copied from deviceConfig.deviceType in refreshFromState. It keys
     * EffectRepository.findEntry and every per-id table in this class, so layouts and sends built
     * before the first refresh use the initial 0.
     */
    @JvmField var effectId = 0
    /**
     * 0-based position on the demi wheel; the picker shows it as demiIndex + 1. Command 50 maps it
     * to a demi effect code, and command 54 also reads it as the stop effect for boards 14 and 15.
     */
    @JvmField var demiIndex = 0
    /**
     * 0-based hazard wheel position. Command 53 turns it into a board code, and refreshFromState
     * sets it back from the code it receives.
     */
    @JvmField var hazardIndex: Int = 0
    /**
     * 0-based XN wheel position. sendCheckFlags and refreshFromState write it, and command 60
     * turns it into the XN code, either through the repository entry or through the per-id table.
     */
    @JvmField var effect2Value = 0
    /**
     * 0-based stop XN wheel position. Without a repository entry the board code is this value plus
     * 32, so position 2 goes out as 34.
     */
    @JvmField var stopXnIndex = 0
    /**
     * Chooses which picker updateEffectValues leaves visible. Values outside 0..3 leave the
     * visibility of all pickers as it was.
     */
    @JvmField var effectMode = 0
    /**
     * Check flag for command 60. A negative value is raised to 0 and stored back before the send.
     */
    var hazardNhayCheck: Int = 0
    /**
     * Last short of command 60. sendCheckFlags and refreshFromState write it, and a negative value
     * is stored back as 0 when sent.
     */
    var startEffectCheck: Int = 0
    /**
     * List position, not a board code. Command 48 looks it up in the entry's passing lists when
     * the board has one and sends it unchanged otherwise.
     */
    var passingEffectIndex: Int = 0
    var passingTimesIndex: Int = 0
    /**
     * With a repository entry this is an index into hazardFlickersCode(). Without one it goes out
     * unchanged as the times field of command 53.
     */
    var hazardFlickersTimes: Int = 0
    /**
     * Set by sendLedFlags or refreshFromState and sent by command 52 without passing through any
     * table.
     */
    var xnStayOn: Int = 0
    var xnFollowAudi: Int = 0
    /**
     * Together with demiIsXn, demiSpeed and lastProgress, this makes up every part of the command
     * 50 payload except the effect code.
     */
    var demiOnOffFollowCos: Int = 0
    var demiIsXn: Int = 0
    /**
     * Index into stopTimesCode() when the board has a table, where a missing index sends 0.
     * Otherwise it is sent as is by command 54.
     */
    var stopTimes: Int = 0
    /**
     * Goes out as the times field of command 61, next to the stop XN effect code.
     */
    var passingSole: Int = 0
    /**
     * A negative speed is stored back as 10 before a send with a repository entry and as 0 before
     * a send without one.
     */
    var demiSpeed: Int = 0
    /**
     * Stored COS level, sent as the fourth short of command 48. percentToPhaValue turns it into
     * the watt label and pins anything outside 0..100 to the ends of the range.
     */
    var cosLevel: Int = 0
    /**
     * PHA ring value during a drag. It is copied into lastLeftValue only when the drag ends on a
     * different value, and only that copy triggers command 48.
     */
    var pendingPhaLevel: Int = 0
    /**
     * COS ring value during a drag. It is copied into cosLevel only when the drag ends on a
     * different value.
     */
    var cosValue: Int = 0
    /**
     * Mirrors deviceConfig.audiEnabled. The forward tables in sendLedCommand, the reverse ones in
     * refreshFromState and the wheel arrays all branch on it, so all of them switch together when
     * it flips.
     */
    var abMode: Boolean = false
    /**
     * Demi adjust level from the level bar or from deviceConfig.demiAdjust. It is sent as the
     * second short of command 50.
     */
    var lastProgress: Int = 0
    /**
     * Each pending value follows its slider during a drag and is reset to its paired value
     * (lastProgress, lastLeftValue or cosLevel) when a drag starts or ends.
     */
    var progress: Int = 0
    var selectedIndex: Int = 0
    /**
     * True while updatePanel is shown. setPanelVisible keeps it in step, and each touch or colour
     * handler hides the panel when it finds this set.
     */
    @JvmField var dirty: Boolean = false
    @JvmField var active: Boolean = true
    /**
     * Stored PHA level, taken from deviceConfig.phaAdjust or from a finished ring drag. It is sent
     * as the third short of command 48.
     */
    var lastLeftValue: Int = 0
    var isOpen: Boolean = false
    /**
     * Open state as last sent or received, 1 for on and 0 for off. setOpenState compares a new
     * state with it, so only a real change can send command 48.
     */
    var modeFlag: Int = 0

    /**
     * Main-thread handler that runs BlinkRunnable. onCreateView drops the queue of any earlier
     * handler before replacing it.
     */
    var handler: Handler? = null
    /**
     * Loaded in onCreateView and played by setPanelVisible when the update panel is shown or
     * hidden.
     */
    var enterAnimation: Animation? = null
    var exitAnimation: Animation? = null
    lateinit var binding: FragmentHomeBinding
    /**
     * Created in onCreateView with leftLedId. onColorModeSelected tells the two sides apart by
     * comparing the controller's ledId with leftLedId and rightLedId.
     */
    lateinit var leftLedManager: LedListController
    lateinit var rightLedManager: LedListController
	/**
	 * Current colour per side and mode. refreshFromState replaces each one with the device's
	 * value, and onColorModeSelected replaces one with the user's pick. A colour with index 7
	 * stands for the matching custom slot.
	 */
	var leftDemiColor = ColorItem(255, 0, 0); // Red
	var leftXnColor = ColorItem(255, 0, 0)
	var leftAudiColor = ColorItem(255, 0, 0)
	/**
	 * Custom colour slots per side and mode, used for choice 7. refreshFromState copies a received
	 * colour into its slot when the colour's index is 7, and onCustomColorPicked fills the slot of
	 * the current mode.
	 */
	var leftDemiCustom = ColorItem(255, 192, 203); // Pink
	var leftXnCustom = ColorItem(255, 192, 0)
	var leftAudiCustom = ColorItem(255, 192, 103)
	var rightDemiColor = ColorItem(255, 0, 0); // Red
	var rightXnColor = ColorItem(255, 0, 0);
	var rightAudiColor = ColorItem(255, 0, 0);
	var rightDemiCustom = ColorItem(255, 0, 203)
	var rightXnCustom = ColorItem(255, 8, 0)
	var rightAudiCustom = ColorItem(255, 0, 103)
    var contentView: View? = null
    /**
     * Root of the inflated layout. The two LED controllers find their list views through it.
     */
    private lateinit var mRootView: View
    /**
     * Gates heartbeat refreshes in onBaseStateChangeEvent. pauseUpdates clears it for two seconds
     * at the start of every send.
     */
    var enabled: Boolean = true
    /**
     * Font loaded in onCreateView and applied to each wheel whenever its labels are rebound.
     */
    var typeface: Typeface? = null
    /**
     * Forces refreshFromState to rewrite every view and colour list even when the values match.
     * onResume sets it and the end of refreshFromState clears it, so only the first refresh after
     * a resume is forced.
     */
    var blinking: Boolean = false
	/**
	 * Names given to the two rings in onCreateView. The ring callbacks compare the reporting
	 * ring's name with these values to tell PHA from COS.
	 */
	val firstSeekBarName = "PHA"
	val cosKey = "COS"
	/**
	 * Ids handed to the LED controllers. onColorModeSelected ignores a controller with neither id,
	 * but onCustomColorPicked treats any id other than leftLedId as the right side.
	 */
	val leftLedId = "LEFT-LED"
	val rightLedId = "RIGHT-LED"
    var optionMode = 0
    var subMode = 0
	var firstRefresh = true
    var savedDemiIndex = 0
    var savedLastProgress = 0
    var firstColor: ColorItem? = null
    var secondColor: ColorItem? = null
    var thirdColor: ColorItem? = null
    var fourthColor: ColorItem? = null

    /**
     * Builds one board message for commandCode and sends it through MavlinkBleHandler. arg1 is
     * read only by 49, 51 and 57, where it picks the LED position. pauseUpdates runs before the
     * dispatch, even for codes that only log.
     */
    fun sendLedCommand(commandCode: Int, arg1: Int) {
        // For two seconds after this call, onBaseStateChangeEvent skips refreshFromState, so
        // device state cannot overwrite the fields this send reads.
        pauseUpdates()
        // Branches 48, 50 and 60 build raw packets whose msgId equals the command code. The others
        // go through LedSystemSetLed or LedSystemSetEffectMsg, whose constructor argument differs
        // per code. Codes not listed only log.
        when (commandCode) {
            48 -> {
                // Creates the shared repository on first use. Every lookup in this class repeats
                // this guard, so whichever runs first creates it.
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                // findEntry returns null for boards without a stored table. Only in that case are
                // the two passing positions sent without translation.
                val config = EffectRepository.instance!!.findEntry(effectId)
                var passingEffect = passingEffectIndex
                var passingTimes = passingTimesIndex

                // Translate the list positions into the board's effect codes
                if (config != null) {
                    // getOrNull keeps an out-of-range position from throwing: a position past the
                    // end of either list sends 0. For example, passingEffectIndex 4 with three
                    // entries sends a passing effect of 0.
                    passingEffect = config.passingEffectCode().getOrNull(passingEffectIndex)?.code ?: 0
                    passingTimes = config.passingFlickersCode().getOrNull(passingTimesIndex)?.code ?: 0
                    // Only the packet below gets the board codes; passingEffectIndex and
                    // passingTimesIndex keep the list positions for the next send.
                }

                // The log text uses the same translated values as the packet, so it shows what was
                // actually sent rather than the list positions.
                val msgS = "sendBoard() " + "msg_led_system_set_led_pha_cos\n pha: $lastLeftValue" + "\n cos: $cosLevel" + "\n on_off_pha_cos: $modeFlag" + "\n passingEffect: $passingEffect" + "\n passingFlickersTimes: $passingTimes"

                // The BLE handler is created on demand with a null argument. Each branch below
                // repeats this guard before sending.
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = MavlinkBleHandler(null)
                }
                // The board type goes into seq, and compId is set to 0. The message classes in the
                // other branches receive the board type through toMessage or createRequest.
                val senderId = AppState.deviceConfig.deviceType
                // The payload holds six shorts in order: a leading 0, modeFlag, lastLeftValue,
                // cosLevel and then the two passing codes. The argument is 6 here and 4 in command
                // 60, equal to the number of shorts each branch writes.
                val mavlinkPacket = MavlinkPacket(6)
                mavlinkPacket.compId = 0
                mavlinkPacket.seq = senderId
                mavlinkPacket.msgId = 48
                // MAVLink pairs each message id with its own crcExtra, so the 24 here, the 16 for
                // 50 and the 52 for 60 change only together with their msgId.
                mavlinkPacket.crcExtra = 24
                mavlinkPacket.payload.putShort(ZERO.toShort())
                mavlinkPacket.payload.putShort(modeFlag.toShort())
                // Int.toShort keeps only the low 16 bits, so every field written to the payload
                // goes out truncated to 16 bits.
                mavlinkPacket.payload.putShort(lastLeftValue.toShort())
                mavlinkPacket.payload.putShort(cosLevel.toShort())
                mavlinkPacket.payload.putShort(passingEffect.toShort())
                mavlinkPacket.payload.putShort(passingTimes.toShort())
                MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                Logger.log(msgS)
            }

            // arg1 both selects the case and is written as the LED position. 1 and 7 send
            // leftDemiColor, 3 and 8 send rightDemiColor, and any other value only logs.
            49 -> when (arg1) {
                1 -> {
                    // leftDemiColor!! throws NullPointerException if it is still null at this
                    // point, so nothing is sent.
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n UPPER_LEFT_FRONT\n left_index: ${leftDemiColor!!.index}\n left_rgb: ${leftDemiColor!!.rgb()}\n left_R: ${leftDemiColor!!.red()}\n left_G: ${leftDemiColor!!.green()}\n left_B: ${leftDemiColor!!.blue()}"

                    // Demi colours use LedSystemSetLed(1), XN colours use 2 in command 51 and Audi
                    // colours use 0 in command 57. Position, red, green and blue are filled the
                    // same way in all three.
                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = leftDemiColor!!.red().toShort()
                        it.green = leftDemiColor!!.green().toShort()
                        it.blue = leftDemiColor!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    // toMessage receives the board type, just as the raw packets put it into seq.
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                3 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n UPPER_RIGHT_FRONT\n right_index: ${rightDemiColor!!.index}\n right_rgb: ${rightDemiColor!!.rgb()}\n right_R: ${rightDemiColor!!.red()}\n right_G: ${rightDemiColor!!.green()}\n right_B: ${rightDemiColor!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = rightDemiColor!!.red().toShort()
                        it.green = rightDemiColor!!.green().toShort()
                        it.blue = rightDemiColor!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                // onColorModeSelected passes 7 for the left list and 8 for the right one only when
                // effectId is 27 in Demi mode. Other boards use 1 and 3.
                7 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n DEMI_PHA_POS\n left_index: ${leftDemiColor!!.index}\n left_rgb: ${leftDemiColor!!.rgb()}\n left_R: ${leftDemiColor!!.red()}\n left_G: ${leftDemiColor!!.green()}\n left_B: ${leftDemiColor!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = leftDemiColor!!.red().toShort()
                        it.green = leftDemiColor!!.green().toShort()
                        it.blue = leftDemiColor!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                8 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi \n DEMI_COS_POS\n right_index: ${rightDemiColor!!.index}\n right_rgb: ${rightDemiColor!!.rgb()}\n right_R: ${rightDemiColor!!.red()}\n right_G: ${rightDemiColor!!.green()}\n right_B: ${rightDemiColor!!.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(1).also {
                        it.position = arg1.toShort()
                        it.red = rightDemiColor!!.red().toShort()
                        it.green = rightDemiColor!!.green().toShort()
                        it.blue = rightDemiColor!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                else -> Logger.log("sendBoard() ")
            }

            50 -> {
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                // With an entry the effect code is looked up from the demi position. Without one
                // the long per-id table below is used.
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    // effectNames() is indexed by the wheel position. A position past the end
                    // sends effect 0 instead of failing.
                    val effect = config.effectNames().getOrNull(demiIndex)?.code ?: ZERO
                    // adjust is the level bar value, set by onStopTrackingTouch on the level bar
                    // or by refreshFromState.
                    val adjust = lastProgress

                    // This branch stores a negative speed back as 10, while the branch without a
                    // table stores 0, so the same negative input sends a different speed depending
                    // on whether the board has a table.
                    if (demiSpeed < ZERO) {
                        demiSpeed = 10
                    }

                    val speed = demiSpeed

                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi_effect\n demi_adjust: $adjust" + "\n demi_effect: $effect" + "\n demi_on_off_follow_cos: $demiOnOffFollowCos" + "\n demi_is_xn: $demiIsXn" + "\n demi_speed: $speed"

                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    val senderId = AppState.deviceConfig.deviceType
                    val mavlinkPacket = MavlinkPacket(6)
                    mavlinkPacket.seq = senderId
                    mavlinkPacket.msgId = 50
                    mavlinkPacket.crcExtra = 16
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

                    // Each effectId matches at most one of the blocks below, so at most one
                    // adjustment applies, and ids that are not listed send demiIndex unchanged.
                    // refreshFromState holds the reverse tables, and the two must change together.
                    // Example: 32 in AB mode turns position 1 into code 3 and leaves position 0 as
                    // 0.
                    if (effectId == 32 && abMode && demiIndex > 0) {
                        newDemiIndex += 2
                    }

                    // For 33 and 16, AB mode with firmware support adds 2 to positions above 0,
                    // and AB mode without support also maps 8 to 12. Outside AB mode, support maps
                    // 2 to 4, and without support 2 goes to 4 and 3 to 13.
                    if (effectId == 33 || effectId == 16) {
                        newDemiIndex = if (abMode) {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
                                )
                            ) {
                                if (demiIndex > 0) {
                                    newDemiIndex += 2
                                }

                                newDemiIndex
                            } else {
                                if (demiIndex == 8) {
                                    12
                                } else {
                                    if (demiIndex > 0) {
                                        newDemiIndex += 2
                                    }
                                    newDemiIndex
                                }
                            }
                        } else {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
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

                    // Examples for 5 or 35: in AB mode without support, 0 stays 0, 1 becomes 3, 6
                    // becomes 12 and 2 becomes 6. With support only positions above 0 get 2 added.
                    // Outside AB mode without support, 2 through 5 become 13 through 16, and with
                    // support nothing changes.
                    if (effectId == 5 || effectId == 35) {
                        newDemiIndex = if (abMode) {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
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
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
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

                    // Effect 3 adds 2 to positions above 0 in AB mode, whatever the firmware.
                    // Outside AB mode, unsupported firmware moves 6, 7 and 8 to 13, 14 and 15.
                    if (effectId == 3) {
                        newDemiIndex = if (abMode) {
                            if (demiIndex > 0) {
                                newDemiIndex += 2
                            }
                            newDemiIndex
                        } else {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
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

                    // 26 adds 2 to every position above 0, so position 1 goes out as code 3.
                    if (effectId == 26) {
                        if (newDemiIndex > 0) {
                            newDemiIndex += 2
                        }
                    }

                    // 27 adds 2 to positions above 0 only when the firmware is not supported. With
                    // support the position is sent as is.
                    if (effectId == 27) {
                        newDemiIndex = if (newDemiIndex > 0) {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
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

                    // 13 raises positions above 3 by 6, so position 4 goes out as code 10.
                    if (effectId == 13) {
                        if (demiIndex > 3) {
                            newDemiIndex += 6
                        }
                    }

                    // 7 and 18 raise positions above 7 by 4, so 8 becomes 12. This step has no
                    // firmware check, unlike the choice of wheel array in setupDemiEffectData.
                    if (effectId == 7 || effectId == 18) {
                        if (demiIndex > 7) {
                            newDemiIndex += 4
                        }
                    }

                    // 20 adds 7 to positions above 5 only without firmware support, so 6 becomes
                    // 13.
                    if (effectId == 20) {
                        newDemiIndex = if (newDemiIndex > 5) {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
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

                    // 36 and 37 add 2 to positions above 0, but only in AB mode.
                    if (effectId == 36 || effectId == 37) {
                        if (abMode) {
                            if (demiIndex > 0) {
                                newDemiIndex += 2
                            }
                        }
                    }

                    // 38 and 39 follow the same AB-only rule as 36 and 37.
                    if (effectId == 38 || effectId == 39) {
                        if (abMode) {
                            if (demiIndex > 0) {
                                newDemiIndex += 2
                            }
                        }
                    }

                    // 40 uses the same table as 5 and 35 outside AB mode without support, whatever
                    // abMode or the firmware is.
                    if (effectId == 40) {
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

                    // The mapped position is the code itself here, with no repository lookup.
                    val effect = newDemiIndex

                    // A negative speed is stored back as 0 in this branch.
                    if (demiSpeed < ZERO) {
                        demiSpeed = ZERO
                    }

                    val speed = demiSpeed

                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_demi_effect\n demi_adjust: $lastProgress" + "\n demi_effect: $effect" + "\n demi_on_off_follow_cos: $demiOnOffFollowCos" + "\n demi_is_xn: $demiIsXn" + "\n demi_speed: $speed"

                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    val senderId = AppState.deviceConfig.deviceType
                    val mavlinkPacket = MavlinkPacket(6)
                    mavlinkPacket.seq = senderId
                    mavlinkPacket.msgId = 50
                    mavlinkPacket.crcExtra = 16
                    mavlinkPacket.payload.putShort(0.toShort())
                    // The payload has the same layout as the table branch: a leading 0, level,
                    // effect code, the two flags and speed.
                    mavlinkPacket.payload.putShort(lastProgress.toShort())
                    mavlinkPacket.payload.putShort(effect.toShort())
                    mavlinkPacket.payload.putShort(demiOnOffFollowCos.toShort())
                    mavlinkPacket.payload.putShort(demiIsXn.toShort())
                    mavlinkPacket.payload.putShort(speed.toShort())
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                    Logger.log(msgS)
                }
            }

            // Same layout as 49 but with the XN colours: 1 sends leftXnColor, 3 sends rightXnColor,
            // and anything else only logs.
            51 -> when (arg1) {
                1 -> {
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_xn\n UPPER_LEFT_FRONT \n left_index: ${leftXnColor!!.index}\n left_rgb: ${leftXnColor!!.rgb()}\n left_R: ${leftXnColor!!.red()}\n left_G: ${leftXnColor!!.green()}\n left_B: ${leftXnColor!!.blue()}"
                    // Only the message kind and the colour fields differ from the demi case; the
                    // position is again arg1.
                    val mavlinkXeSet = LedSystemSetLed(2).also {
                        it.position = arg1.toShort()
                        it.red = leftXnColor!!.red().toShort()
                        it.green = leftXnColor!!.green().toShort()
                        it.blue = leftXnColor!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkXeSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                3 -> {
                    val msgS =
                        ("sendBoard() " + "msg_led_system_set_led_xn\n UPPER_RIGHT_FRONT " + "\n right_index: ${rightXnColor!!.index}\n right_rgb: ${rightXnColor!!.rgb()}\n right_R: ${rightXnColor!!.red()}\n right_G: ${rightXnColor!!.green()}\n right_B: ${rightXnColor!!.blue()}")
                    val mavlinkXeSet = LedSystemSetLed(2).also {
                        it.position = arg1.toShort()
                        it.red = rightXnColor!!.red().toShort()
                        it.green = rightXnColor!!.green().toShort()
                        it.blue = rightXnColor!!.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkXeSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                else -> Logger.log("sendBoard() ")
            }

            // xnStayOn goes out as the effect and xnFollowAudi as the times field, with no table lookup
            // or clamping.
            52 -> {
                val msgS =
                    "sendBoard() " + "msg_led_system_set_led_xn_effect\n xn_stay_on: $xnStayOn" + "\n xn_follow_audi: $xnFollowAudi"
                // LedSystemSetEffectMsg(1) carries the XN flags. Hazard uses 0, stop uses 3 and
                // stop XN uses 4.
                val mavlinkStopEffect =
                    LedSystemSetEffectMsg(1).also {
                        it.effect = xnStayOn.toShort()
                        it.times = xnFollowAudi.toShort()
                    }
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = MavlinkBleHandler(null)
                }
                MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(AppState.deviceConfig.deviceType).build())
                Logger.log(msgS)
            }

            53 -> {
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                // With an entry both hazard values are looked up. Without one the position is
                // remapped per id and the flicker value goes out raw.
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    // hazardItems() and hazardFlickersCode() are both indexed by wheel positions,
                    // and a missing index sends 0.
                    val hazardEffect = config.hazardItems().getOrNull(hazardIndex)?.code ?: ZERO
                    val hazardFlicker = config.hazardFlickersCode().getOrNull(hazardFlickersTimes)?.code ?: ZERO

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
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkHazardLightEffect.createRequest(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                } else {
                    // The blocks below mirror the hazard part of refreshFromState. For example, 5
                    // or 35 outside AB mode without support turns 4 and 5 into 9 and 10, with
                    // support turns 6 into 8, and in AB mode without support turns 4 into 7.
                    var newHazardIndex = hazardIndex

                    if ((effectId == 5 || effectId == 35)) {
                        newHazardIndex = if (abMode) {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
                                )
                            ) {
                                newHazardIndex
                            } else {
                                if (newHazardIndex == 4) { 7 } else { newHazardIndex }
                            }
                        } else {
                            if (ActivationUtils.isSupported(
                                    effectId,
                                    AppState.deviceConfig.firmwareVersion
                                )
                            ) {
                                if (newHazardIndex == 6) { 8 } else { newHazardIndex }
                            } else {
                                when (newHazardIndex) {
                                    4 -> 9
                                    5 -> 10
                                    else -> newHazardIndex
                                }
                            }
                        }
                    }

                    // Effect 3 moves 6 to 8 only outside AB mode and only with firmware support.
                    // Effect 32 below does the same outside AB mode without a firmware check.
                    if ((effectId == 3) && !abMode) {
                        if (ActivationUtils.isSupported(
                                effectId,
                                AppState.deviceConfig.firmwareVersion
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

                    // 7 and 18 always move 6 to 7. For 36 to 39 the same move happens only in AB
                    // mode.
                    if (effectId == 7 || effectId == 18) {
                        if (newHazardIndex == 6) {
                            newHazardIndex += 1
                        }
                    }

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

                    // 40 uses the same 4 to 9 and 5 to 10 table as 5 and 35 without support,
                    // whatever abMode is.
                    if (effectId == 40) {
                        newHazardIndex = when (newHazardIndex) {
                            4 -> 9
                            5 -> 10
                            else -> newHazardIndex
                        }
                    }

                    val hazardEffect = newHazardIndex
                    // Without a table the flicker count goes out as the raw value, unlike the
                    // table branch above, which looks it up.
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
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkHazardLightEffect.createRequest(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }
            }

            54 -> {
                // stopTimes is an index when the board has a table and the raw value otherwise.
                var stopTime = stopTimes
                if (EffectRepository.instance == null) {
                    EffectRepository.instance = EffectRepository()
                }
                val config = EffectRepository.instance!!.findEntry(effectId)
                if (config != null) {
                    stopTime = config.stopTimesCode().getOrNull(stopTimes)?.code ?: ZERO
                }

                // The stop effect is read from demiIndex, the demi wheel, and not from
                // stopXnIndex. Examples: effect 15 turns 3 into 5 and 4 into 9, and effect 14
                // turns 6 into 9. refreshFromState undoes these when it reads the demi code.
                var stopEffect = demiIndex
                if (effectId == 15 && stopEffect > 2) {
                    stopEffect = if (stopEffect == 3) {
                        5
                    } else {
                        stopEffect + 5
                    }
                }
                if (effectId == 14 && stopEffect > 5) {
                    stopEffect += 3
                }

                val msgS =
                    "sendBoard() msg_led_system_set_stop_effect\n stop_effect: $stopEffect\n stop_times: $stopTime"

                // LedSystemSetEffectMsg(3) carries the stop effect, with stopTime as its times
                // field.
                val mavlinkStopEffect =
                    LedSystemSetEffectMsg(3).also {
                        it.effect = stopEffect.toShort()
                        it.times = stopTime.toShort()
                    }
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = MavlinkBleHandler(null)
                }
                MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(AppState.deviceConfig.deviceType).build())
                Logger.log(msgS)
            }

            57 -> when (arg1) {
                1 -> {
                    var audiColor = leftAudiColor
                    // Effects 16 and 33 send leftDemiColor and rightDemiColor on the audi LEDs
                    // instead of leftAudiColor and rightAudiColor.
                    if (effectId == 16 || effectId == 33) {
                        audiColor = leftDemiColor
                    }
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_audi \n UPPER_LEFT_FRONT\n left_index: ${audiColor!!.index}\n left_rgb: ${audiColor.rgb()}\n left_R: ${audiColor.red()}\n left_G: ${audiColor.green()}\n left_B: ${audiColor.blue()}"

                    // Audi colours use LedSystemSetLed(0). Boards 16 and 33 send their demi colour
                    // through this message.
                    val mavlinkLedSet = LedSystemSetLed(0).also {
                        it.position = arg1.toShort()
                        it.red = audiColor.red().toShort()
                        it.green = audiColor.green().toShort()
                        it.blue = audiColor.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }

                3 -> {
                    var audiColor = rightAudiColor
                    if (effectId == 16 || effectId == 33) {
                        audiColor = rightDemiColor
                    }
                    val msgS =
                        "sendBoard() " + "msg_led_system_set_led_audi \n UPPER_RIGHT_FRONT\n right_index: ${audiColor!!.index}\n right_rgb: ${audiColor.rgb()}\n right_R: ${audiColor.red()}\n right_G: ${audiColor.green()}\n right_B: ${audiColor.blue()}"

                    val mavlinkLedSet = LedSystemSetLed(0).also {
                        it.position = arg1.toShort()
                        it.red = audiColor.red().toShort()
                        it.green = audiColor.green().toShort()
                        it.blue = audiColor.blue().toShort()
                    }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkLedSet.toMessage(AppState.deviceConfig.deviceType).build())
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
                    // getOrNull returns null for a position below 0 or past the end. In that case
                    // nothing is sent and only a log line is written. The clamps inside run only
                    // after a code was found, and they store 0 back into the fields.
                    val xnEffect = config.xnItems().getOrNull(effect2Value)?.code
                    xnEffect?.let { xnID ->
                        if (effect2Value < ZERO) {
                            effect2Value = ZERO
                        }

                        if (hazardNhayCheck < ZERO) {
                            hazardNhayCheck = 0
                        }

                        if (startEffectCheck < ZERO) {
                            startEffectCheck = ZERO
                        }

                        val msgS =
                            "sendBoard() msg_led_system_set_check_effect \n xn_effect: $xnID\n hazard_nhay_effect_check: $hazardNhayCheck\n start_effect_check: $startEffectCheck"

                        if (MavlinkBleHandler.instance == null) {
                            MavlinkBleHandler.instance = MavlinkBleHandler(null)
                        }
                        val senderId = AppState.deviceConfig.deviceType
                        // The payload is four shorts: a leading 0, the XN effect code,
                        // hazardNhayCheck and startEffectCheck.
                        val mavlinkPacket = MavlinkPacket(4)
                        mavlinkPacket.compId = 0
                        mavlinkPacket.seq = senderId
                        mavlinkPacket.msgId = 60
                        mavlinkPacket.crcExtra = 52
                        mavlinkPacket.payload.putShort(ZERO.toShort())
                        mavlinkPacket.payload.putShort(xnID.toShort())
                        mavlinkPacket.payload.putShort(hazardNhayCheck.toShort())
                        mavlinkPacket.payload.putShort(startEffectCheck.toShort())
                        MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkPacket.build())

                        Logger.log(msgS)
                    } ?: Logger.log("Can not send XN effect for index: $effect2Value")
                } else {
                    // Without a table the three clamps run first and store 0 back, and then the
                    // position is mapped.
                    if (effect2Value < ZERO) {
                        effect2Value = ZERO
                    }

                    if (hazardNhayCheck < 0) {
                        hazardNhayCheck = 0
                    }

                    if (startEffectCheck < 0) {
                        startEffectCheck = 0
                    }

                    var newEffect2Value = effect2Value

                    // The ids in the first group are the same ones that bindXnWheel gives the
                    // shorter XN array. For them positions 2 and 3 go out as 3 and 4. 35 has its
                    // own array and sends 2 as 4, and any other id sends the position unchanged.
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
                    val st = startEffectCheck
                    val msgS =
                        "sendBoard() msg_led_system_set_check_effect \n xn_effect: $xnEffect\n hazard_nhay_effect_check: $hNE\n start_effect_check: $st"

                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    val senderId = AppState.deviceConfig.deviceType
                    val mavlinkPacket = MavlinkPacket(4)
                    mavlinkPacket.compId = 0
                    mavlinkPacket.seq = senderId
                    mavlinkPacket.msgId = 60
                    mavlinkPacket.crcExtra = 52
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
                    // stopItems() is indexed by the wheel position. A missing entry only logs, and
                    // nothing is sent.
                    val stopXNEffect = config.stopItems().getOrNull(stopXnIndex)?.code
                    stopXNEffect?.let { stopXNEffect ->
                        val msgS =
                            "sendBoard() msg_led_system_set_stop_xn_effect \n stop_xn_effect: $stopXNEffect\n passing_sole: $passingSole"

                        val mavlinkStopEffect =
                            LedSystemSetEffectMsg(4).also {
                                it.effect = stopXNEffect.toShort()
                                it.times = passingSole.toShort()
                            }
                        if (MavlinkBleHandler.instance == null) {
                            MavlinkBleHandler.instance = MavlinkBleHandler(null)
                        }
                        MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(AppState.deviceConfig.deviceType).build())
                        Logger.log(msgS)
                    } ?: Logger.log("Can not send stop XN effect for index: $stopXnIndex")
                } else {
                    // The board code is the position plus 32. refreshFromState subtracts the same
                    // 32 when it reads stopXnEffectCheck back.
                    val newStopXnIndex = stopXnIndex + 32

                    Logger.warn("msg_led_system_set_stop_xn_effect stopXNEffect=$newStopXnIndex")

                    val msgS =
                        "sendBoard() msg_led_system_set_stop_xn_effect \n stop_xn_effect: $newStopXnIndex\n passing_sole: $passingSole"

                    val mavlinkStopEffect =
                        LedSystemSetEffectMsg(4).also {
                            it.effect = newStopXnIndex.toShort()
                            it.times = passingSole.toShort()
                        }
                    if (MavlinkBleHandler.instance == null) {
                        MavlinkBleHandler.instance = MavlinkBleHandler(null)
                    }
                    MavlinkBleHandler.instance!!.sendDataToDevice(mavlinkStopEffect.createRequest(AppState.deviceConfig.deviceType).build())
                    Logger.log(msgS)
                }
            }

            else -> Logger.log("sendBoard() ")
        }
    }

    // Applies the colour slots of the current mode to the left and right LED managers.
    fun updateLeds() {
        // Each mode sets the custom slot before selecting the current colour, the same order
        // onCustomColorPicked uses. Modes other than 0 to 2 leave both lists as they are.
        when (lastMode) {
            0 -> {
                leftLedManager.setCustomColor(leftDemiCustom)
                leftLedManager.selectColor(leftDemiColor)

                rightLedManager.setCustomColor(rightDemiCustom)
                rightLedManager.selectColor(rightDemiColor)
            }
            1 -> {
                leftLedManager.setCustomColor(leftAudiCustom)
                leftLedManager.selectColor(leftAudiColor)

                rightLedManager.setCustomColor(rightAudiCustom)
                rightLedManager.selectColor(rightAudiColor)
            }
            2 -> {
                leftLedManager.setCustomColor(leftXnCustom)
                leftLedManager.selectColor(leftXnColor)

                rightLedManager.setCustomColor(rightXnCustom)
                rightLedManager.selectColor(rightXnColor)
            }
            else ->return
        }
    }

    /**
     * Updates the open button from isOn and sends command 48 only when isPress is true and the new
     * flag differs from the stored modeFlag. The local modeFlag shadows the field, and the field
     * is written only on a change. refreshFromState stores the device flag in the field before
     * calling this, so its call only redraws the button.
     */
    fun setOpenState(isOn: Boolean, isPress: Boolean) {
        var modeFlag: Int = 0
        isOpen = isOn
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
        if (modeFlag != this.modeFlag) {
            this.modeFlag = modeFlag
            if (isPress) sendLedCommand(48, 1)
        }
    }

    // Rebuilds the effect screen for the current effect id: a stored effect is shown on the
    // LED lists, otherwise the panels and titles are chosen per effect id.
    fun refreshEffectLayout() {
        // The four wheels are rebound first, so each layout change also reloads their label arrays
        // for the new effectId and abMode.
        setupDemiEffectData()
        bindXnWheel()
        bindStopWheel()
        bindHazardWheel()
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val effect = repository.findEntry(effectId)
        // With a table, the layout comes from the entry's layoutMode and effectTypes, and the
        // per-id code below is skipped entirely.
        if (effect != null) {
            applyModeLayout(effect.layoutMode())
            updateEffectTitles(effect.effectTypes())
            // 41 resets both lists. Any other board with a table shows the left list's eighth LED
            // view and refreshes the right list.
            if (effectId == 41) {
                leftLedManager.resetLeds()
                rightLedManager.resetLeds()
            } else {
                leftLedManager.ledViews[7].visibility = View.VISIBLE
                rightLedManager.refreshLeds()
            }
            return
        }
        // These are the defaults for boards without a table, and the id switch below overrides
        // only some of them. extraRow, demiLeftBox, demiRightBox, leftTitle and rightTitle are not
        // reset here, so an id that leaves them alone keeps what an earlier call set.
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
        // Boards with an XN effect get the short hazard title and the XN title; others get the long
        // hazard title with the XN title hidden.
        if (ActivationUtils.supportsXn(AppState.deviceConfig.deviceType, effectId)) {
            binding.hazardTitle.setText(R.string.home_title_effectHazard_short)
            binding.xnTitle.visibility = View.VISIBLE
        } else {
            binding.hazardTitle.setText(R.string.home_title_effectHazard)
            binding.xnTitle.visibility = View.GONE
        }
        // When hasStopOption is true the four titles get their only-texts, so hazardTitle ends as
        // home_title_onlyHazard whatever supportsXn chose above.
        if (EffectIndexUtils.hasStopOption(effectId, AppState.deviceConfig.deviceType)) {
            binding.hazardTitle.setText(R.string.home_title_effectHazard_short)
            binding.stopTitle.visibility = View.VISIBLE
            binding.demiTitle.setText(R.string.home_title_onlyDemi)
            binding.xnTitle.setText(R.string.home_title_onlyXN)
            binding.stopTitle.setText(R.string.home_title_onlyStop)
            binding.hazardTitle.setText(R.string.home_title_onlyHazard)
        } else {
            binding.stopTitle.visibility = View.GONE
        }
        // Per-id overrides. The early returns in 5 and 35 and in 16 and 33 end the method, since
        // nothing follows this when.
        when (effectId) {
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
            // INVISIBLE keeps a view's space in the layout and GONE gives it up. 18 and 20 hide
            // demiPanel but keep its space.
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
                if (abMode) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            4 -> {
                if (abMode) {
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
            5, 35 -> {
                if (abMode) {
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
                if (!abMode) {
                    return
                }
                binding.auxButtonLeft.visibility = View.VISIBLE
                binding.auxButtonRight.visibility = View.VISIBLE
            }
            // 6 hides every row and the demi panel, which leaves the main panel and both side
            // groups from the defaults.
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
            // 13 hides both side groups and shows a single demi title, with the seek bar row in
            // place of the wheels.
            13 -> {
                binding.leftGroup.visibility = View.GONE
                binding.rightGroup.visibility = View.GONE
                binding.demiLeftBox.visibility = View.GONE
                binding.leftTitle.visibility = View.VISIBLE
                binding.leftTitle.text = getString(R.string.home_title_onlyDemi)
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
            }
            // 14 and 15 show the stop panel and relabel demiTitle as the stop effect. This matches
            // command 54, which sends the demi wheel position as the stop effect.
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
            16 -> {
                binding.demiPanel.visibility = View.GONE
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
                if (abMode) {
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
                if (abMode) {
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
                if (abMode) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            33 -> {
                binding.demiPanel.visibility = View.GONE
                binding.seekBarRow.visibility = View.VISIBLE
                binding.wheelRow.visibility = View.GONE
                binding.extraRow.visibility = View.VISIBLE
                if (abMode) {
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
                if (abMode) {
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
                if (abMode) {
                    binding.auxButtonLeft.visibility = View.VISIBLE
                    binding.auxButtonRight.visibility = View.VISIBLE
                }
            }
            // 40 is the only case that writes leftSideTitle and rightSideTitle.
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

  // Fills the demi effect wheel: picks the string array for the current effect, sets the
  // wheel's range, displayed values and typeface, and then enables wheel wrapping.
  fun setupDemiEffectData() {
    if (EffectRepository.instance == null) {
      EffectRepository.instance = EffectRepository()
    }
    val effectRepository = EffectRepository.instance!!
    val effectDescription = effectRepository.findEntry(effectId)

    // With a table, the labels follow the entry's effect names in order, so wheel value n shows
    // name n - 1, the same index command 50 reads from effectNames().
    if (effectDescription != null) {
      val effects = effectDescription.effectNames()
      val texts = effects.map { resources.getString(it.nameRes) }.toTypedArray()
      Logger.debug("setupDemiEffectData " + texts.size)
      with(binding) {
        // minValue 1 and maxValue equal to the array size make the wheel 1-based, and demiIndex is
        // the wheel value minus 1.
        effectPicker.minValue = 1
        effectPicker.maxValue = texts.size
        effectPicker.displayedValues = texts
        effectPicker.typeface = typeface
      }
    } else {
      // Without a table the array depends on effectId, abMode and firmware support. Command 50
      // later maps positions in this array to codes, so changing an array's length or order needs
      // the matching change in that table.
      var effectWheel = when (effectId) {
        14 -> {
          // Firmware strings are compared with Version. For 14, anything below 2.3 gets the older
          // array, and for 15 the cut-off is 2.1.
          if (Version(AppState.deviceConfig.firmwareVersion).isLowerThan("2.3")) {
            resources.getStringArray(R.array.stop_effect_winner_back_array)
          } else {
            resources.getStringArray(R.array.stop_effect_winner_back_array_23_upper)
          }
        }

        15 -> {
          if (Version(AppState.deviceConfig.firmwareVersion).isLowerThan("2.1")) {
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
            if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
            } else {
              resources.getStringArray(R.array.demi_effect_ab_2019_upper_20_array)
            }
          } else {
            if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
              resources.getStringArray(R.array.demi_effect_airblade_array)
            } else {
              resources.getStringArray(R.array.demi_effect_airblade_upper_20_array)
            }
          }
        }

        7, 18 -> {
          if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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
          if (abMode) {
            resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
          } else {
            if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
              resources.getStringArray(R.array.common_demi_effect_array)
            } else {
              resources.getStringArray(R.array.demi_effect_vario_pro_upper_32_array)
            }
          }
        }

        5, 35 -> {
          if (abMode) {
            if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_ab_pro_array)
            } else {
              resources.getStringArray(R.array.demi_effect_winner_x_pro_upper_30_array)
            }
          } else {
            if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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
          if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
            resources.getStringArray(R.array.common_demi_effect_array)
          } else {
            resources.getStringArray(R.array.common_demi_effect_vario_basic_array)
          }
        }

        27 -> {
          if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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
        effectPicker.minValue = 1
        effectPicker.maxValue = effectWheel.size
        effectPicker.displayedValues = effectWheel
        effectPicker.typeface = typeface
      }
    }
    binding.effectPicker.wrapSelectorWheel = true
  }

/**
 * Fills the hazard selector wheel (wheelCfg1) with effect labels for the board in effectId.
 */
    fun bindHazardWheel() {
        // Use the board's effect table when there is one
        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repository = EffectRepository.instance!!
        val entry = repository.findEntry(this@LedSettingsFragment.effectId)
        // Label i - 1 sits at wheel value i, matching the index command 53 uses into
        // hazardItems().
        if (entry != null) {
            val labels = entry.hazardItems().map { resources.getString(it.labelRes) }
            binding.wheelCfg1.minValue = 1
            binding.wheelCfg1.maxValue = labels.size
            binding.wheelCfg1.displayedValues = labels.toTypedArray()
            binding.wheelCfg1.typeface = typeface
            binding.wheelCfg1.wrapSelectorWheel = true
            return
        }
        // Otherwise pick a built-in array by board id
        val hazardNameArray: Array<String>
        // Without a table the array depends on effectId, abMode and firmware support, and so does
        // the remapping in command 53. Changing an array's length or order needs the matching
        // change there.
        if (this@LedSettingsFragment.effectId == 2 || this@LedSettingsFragment.effectId == 4 || this@LedSettingsFragment.effectId == 29) {
            hazardNameArray = resources.getStringArray(R.array.hazard_effect_lite_array)
        } else if (this@LedSettingsFragment.effectId == 5 || this@LedSettingsFragment.effectId == 35) {
            if (this@LedSettingsFragment.abMode) {
                hazardNameArray =
                    if (ActivationUtils.isSupported(this@LedSettingsFragment.effectId, AppState.deviceConfig.firmwareVersion)) {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_audi_array)
                    } else {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_audi_upper_30_array)
                    }
            } else {
                hazardNameArray =
                    if (ActivationUtils.isSupported(this@LedSettingsFragment.effectId, AppState.deviceConfig.firmwareVersion)) {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_vario_pro_ab20_array)
                    } else {
                        resources.getStringArray(R.array.hazard_effect_winner_pro_upper_30_array)
                    }
            }
        } else if (this@LedSettingsFragment.effectId == 3) {
            if (!this@LedSettingsFragment.abMode) {

                hazardNameArray =
                    if (ActivationUtils.isSupported(this@LedSettingsFragment.effectId, AppState.deviceConfig.firmwareVersion)) {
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
                    if (ActivationUtils.isSupported(this@LedSettingsFragment.effectId, AppState.deviceConfig.firmwareVersion)) {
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
            // 13 shows a stop effect array on the hazard wheel.
            hazardNameArray = resources.getStringArray(R.array.stop_effect_sonic_array)
        } else if (this@LedSettingsFragment.effectId == 30 || this@LedSettingsFragment.effectId == 31 || this@LedSettingsFragment.effectId == 34) {
            hazardNameArray = resources.getStringArray(
                R.array.hazard_effect_satria_raider_gsx_array
            )
        } else if (this@LedSettingsFragment.effectId == 7 || this@LedSettingsFragment.effectId == 18) {
            if (ActivationUtils.isSupported(this@LedSettingsFragment.effectId, AppState.deviceConfig.firmwareVersion)) {
                hazardNameArray = resources.getStringArray(R.array.common_hazard_effect_array)
            } else {
                hazardNameArray = resources.getStringArray(
                    R.array.hazard_effect_exciter_pro_upper_23_array
                )
            }
        } else if (this@LedSettingsFragment.effectId == 36 || this@LedSettingsFragment.effectId == 37) {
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
            // Any id not listed above, including 40, gets this array.
            hazardNameArray = resources.getStringArray(
                R.array.hazard_effect_winner_pro_upper_30_array
            )
        }

        binding.wheelCfg1.minValue = 1
        binding.wheelCfg1.maxValue = hazardNameArray.size
        binding.wheelCfg1.displayedValues = hazardNameArray
        binding.wheelCfg1.typeface = typeface

        binding.wheelCfg1.wrapSelectorWheel = true
    }

    /**
     * Binds wheelCfg2 from stopItems() when the board has a table, and otherwise from one fixed
     * array used for every board.
     */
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
        // Starts from the full array and swaps in a shorter one for the listed ids. The listed set
        // is the one that command 60 remaps from position 2 and 3 to code 3 and 4.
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

/**
 * Mirrors AppState.deviceConfig into the effect views. The plain fields keep the last applied
 * values so that refreshFromState can skip views that have not changed.
 */
    // Syncs the views with the current device configuration.
    fun refreshFromState() {
        // Called from onResume and on each heartbeat while enabled is true. abMode and effectId
        // are updated and the layout rebuilt before any wheel position is computed, because the
        // reverse tables below branch on both.
        val device = AppState.deviceConfig

        // refreshEffectLayout reads abMode, so a change of the Audi flag redoes the layout too.
        val abModeChanged = abMode != device.audiEnabled
        abMode = device.audiEnabled
        val deviceType = device.deviceType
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
        // effectId comes from deviceType. refreshEffectLayout runs only when it changes, not on every
        // refresh.
        val newEffectId = AppState.deviceConfig.deviceType
        if (effectId != newEffectId) {
            effectId = newEffectId
            refreshEffectLayout()
        } else if (abModeChanged) {
            refreshEffectLayout()
        }

        // The PHA label goes through progressToPhaValue, while the COS label below uses
        // percentToPhaValue. For effects 26 and 28 the two use different ranges.
        val leftW = AppState.deviceConfig.phaAdjust
        if (lastLeftValue != leftW || blinking) {
            lastLeftValue = leftW
            binding.firstPowerSeekBar.progress = lastLeftValue
            binding.firstPowerText.text = "${progressToPhaValue(lastLeftValue)}W"
        }
        // COS is compared and written the same way as PHA, and blinking forces the write.
        val cos = AppState.deviceConfig.cosAdjust
        if (cosLevel != cos || blinking) {
            cosLevel = cos
            binding.secondPowerSeekBar.progress = cosLevel
            binding.secondPowerText.text = "${percentToPhaValue(cosLevel)}W"
        }
        // The field is written before setOpenState, so that call finds no change and only redraws
        // the button. Passing false also rules out a send.
        modeFlag = AppState.deviceConfig.onOffPhaCos
        setOpenState(modeFlag == 1, false)

        // The old colours are kept only to compare choice indices. A new RGB value with the same
        // index calls updateLeds only when blinking is set.
        val oldLeftDemi = leftDemiColor
        val oldLeftXn = leftXnColor
        val oldLeftAudi = leftAudiColor
        val oldRightDemi = rightDemiColor
        val oldRightXn = rightXnColor
        val oldRightAudi = rightAudiColor

        val colorConfig = AppState.deviceConfig
        leftDemiColor = colorConfig.leftDemiColor
        leftXnColor = colorConfig.leftXnColor
        leftAudiColor = colorConfig.leftAudiColor
        rightDemiColor = colorConfig.rightDemiColor
        rightXnColor = colorConfig.rightXnColor
        rightAudiColor = colorConfig.rightAudiColor

        // A received choice 7 carries the custom colour, so it also becomes the custom slot for
        // that side and mode.
        if (leftDemiColor.index == 7) {
            leftDemiCustom = leftDemiColor
        }
        if (leftXnColor.index == 7) {
            leftXnCustom = leftXnColor
        }
        if (leftAudiColor.index == 7) {
            leftAudiCustom = leftAudiColor
        }
        if (rightDemiColor.index == 7) {
            rightDemiCustom = rightDemiColor
        }
        if (rightXnColor.index == 7) {
            rightXnCustom = rightXnColor
        }
        if (rightAudiColor.index == 7) {
            rightAudiCustom = rightAudiColor
        }

        val changedFirst = oldLeftDemi.index != leftDemiColor.index
        val changed1 = oldLeftXn.index != leftXnColor.index
        val changed2 = oldLeftAudi.index != leftAudiColor.index
        val changed3 = oldRightDemi.index != rightDemiColor.index
        val changed4 = oldRightXn.index != rightXnColor.index
        val changed5 = oldRightAudi.index != rightAudiColor.index

        if (blinking || changedFirst || changed1 || changed2 || changed3 || changed4 || changed5) {
            updateLeds()
        }

        // This field is always overwritten. The bar and its label are rewritten only on a change
        // or while blinking.
        lastProgress = AppState.deviceConfig.demiAdjust

        if (binding.levelSeekBar.progress != lastProgress || blinking) {
            binding.levelSeekBar.progress = lastProgress
            binding.levelText.text = "$lastProgress%"
        }
        // lightMode is the board's demi code, and the block below turns it back into a wheel
        // position.
        val lightMode = AppState.deviceConfig.demiEffect
        var effect1Index = 0

        if (EffectRepository.instance == null) {
            EffectRepository.instance = EffectRepository()
        }
        val repo = EffectRepository.instance!!
        val effectConfig = repo.findEntry(effectId)
        if (effectConfig != null) {
            // With a table the position is found by a linear search for the code. An unknown code
            // gives indexOf(null) = -1, which becomes position 0.
            var found: EffectName? = null
            for (e in effectConfig.effectNames()) {
                if (e.code == lightMode) {
                    found = e
                    break
                }
            }
            val idx = effectConfig.effectNames().indexOf(found)
            val logger = Logger
            logger.log("Demi, received:$lightMode => index: $idx")
            effect1Index = if (idx < 0) 0 else idx
            demiIndex = effect1Index

            // The picker is compared with position + 1 because the wheels are 1-based.
            if (binding.demiEffectPicker.value != effect1Index + 1 || blinking) {
                logger.log("Demi => setEffectValue()")
                updateEffectValues()
            }
        } else {
            // Without a table the code starts as the position, and the per-id cases then undo the
            // mapping in command 50. Example: 5 outside AB mode without support turns code 14 into
            // position 3, which command 50 sends back as 14.
            effect1Index = lightMode
            when (effectId) {
                5, 35 -> {
                    if (!abMode) {
                        if (!ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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
                    } else if (!ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
                        // AB mode without support: 3 gives 1, 12 gives 6, and other codes lose 4,
                        // so 6 gives 2.
                        effect1Index = when (lightMode) {
                            0 -> 0
                            3 -> 1
                            12 -> 6
                            else -> lightMode - 4
                        }
                    } else if (lightMode > 0) {
                        effect1Index = lightMode - 2
                    }
                }
                3 -> {
                    if (!abMode) {
                        if (!ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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
                33, 16 -> {
                    if (!abMode) {
                        if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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
                        if (ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
                            if (lightMode > 0) effect1Index = lightMode - 2
                        } else {
                            when (lightMode) {
                                12 -> effect1Index = 8
                                else -> if (lightMode > 0) effect1Index = lightMode - 2
                            }
                        }
                    }
                }
                // 13: codes above 3 lose 6, so 10 gives position 4.
                13 -> {
                    if (lightMode > 3) effect1Index = lightMode - 6
                }
                // 14 and 15 undo the stop mapping in command 54, which reads the demi position.
                // For 14, 9 gives 6. For 15, code 5 gives 3, codes 3, 4, 6, 7 and 8 give 0, and
                // codes of 9 or more lose 5.
                14 -> {
                    if (lightMode > 5) effect1Index = lightMode - 3
                }
                15 -> {
                    if (lightMode > 2) {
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
                        if (!ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
                            effect1Index = lightMode - 2
                        }
                    }
                }
                // 7 checks the firmware version here instead of ActivationUtils: when it is not
                // higher than 2.3, codes 12 and 13 become 8 and 9.
                7 -> {
                    if (!Version(AppState.deviceConfig.firmwareVersion).isHigherThan("2.3")) {
                        when (lightMode) {
                            12 -> effect1Index = 8
                            13 -> effect1Index = 9
                        }
                    }
                }
                // 20: without support, codes above 5 lose 7, so 13 gives 6.
                20 -> {
                    if (lightMode > 5) {
                        if (!ActivationUtils.isSupported(effectId, AppState.deviceConfig.firmwareVersion)) {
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

            // Any result below 0, such as code 1 in a case that subtracts 2, is shown as position
            // 0.
            if (effect1Index < 0) effect1Index = 0
            demiIndex = effect1Index

            if (binding.demiEffectPicker.value != effect1Index + 1 || blinking) {
                updateEffectValues()
            }
        }

        // Hazard effect
        val hazardConfig = AppState.deviceConfig
        // h is the board's hazard code, turned back into a position the same way as the demi code.
        val h = hazardConfig.hazardEffect
        var hazardValue = 0
        if (effectConfig != null) {
            var found: HazardEffectItem? = null
            for (hi in effectConfig.hazardItems()) {
                if (hi.code == h) {
                    found = hi
                    break
                }
            }
            val idx = effectConfig.hazardItems().indexOf(found)
            val logger = Logger
            logger.log("Hazard, received:$h => index: $idx")
            // An unknown hazard code falls back to position 0.
            hazardValue = if (idx < 0) 0 else idx
            hazardIndex = hazardValue

            if (binding.hazardEffectPicker.value != hazardValue + 1 || blinking) {
                logger.log("Hazard => setEffectValue()")
                updateEffectValues()
            }
        } else {
            // Without a table the cases reverse command 53. For example, 5 or 35 outside AB mode
            // without support turns 9 and 10 back into 4 and 5, and 7 or 18 turns 7 back into 6.
            hazardValue = h
            when (effectId) {
                5, 35 -> {
                    if (abMode) {
                        if (!ActivationUtils.isSupported(effectId, hazardConfig.firmwareVersion) && h == 7) {
                            hazardValue = 4
                        }
                    } else {
                        if (!ActivationUtils.isSupported(effectId, hazardConfig.firmwareVersion)) {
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
                    if (!abMode && ActivationUtils.isSupported(effectId, hazardConfig.firmwareVersion) && h == 8) {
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

            // hazardIndex is set whether or not the picker update runs.
            hazardIndex = hazardValue
            if (binding.hazardEffectPicker.value != hazardValue + 1 || blinking) {
                updateEffectValues()
            }
        }

        // XN effect
        if (effectConfig != null) {
            // With a table, effect2Value is set on every refresh. Without one it changes only when
            // ModelsUtils reports the effect as valid and the computed index differs.
            val xnCode = AppState.deviceConfig.xnEffectCheck
            var found: XnEffectItem? = null
            for (o in effectConfig.xnItems()) {
                if (o.code == xnCode) {
                    found = o
                    break
                }
            }
            val idx = effectConfig.xnItems().indexOf(found)
            val logger = Logger
            logger.log("XN, received:$xnCode => index: $idx")
            effect2Value = if (idx < 0) 0 else idx

            if (binding.xnEffectPicker.value != effect2Value + 1 || blinking) {
                logger.log("XN => setEffectValue()")
                updateEffectValues()
            }
        } else {
            val valid = ModelsUtils.isContainEffect2(AppState.deviceConfig.firmwareVersion, effectId)
            val computed = ModelsUtils.getEffect2Index(AppState.deviceConfig.xnEffectCheck, effectId)
            if (effect2Value != computed && valid) {
                effect2Value = computed
                if (binding.xnEffectPicker.value != effect2Value + 1 || blinking) {
                    updateEffectValues()
                }
            }
        }

        // Stop XN effect
        var effect5Value = 0
        // effect5Value starts from the current position, so without a table and without a stop
        // option the position stays as it was.
        effect5Value = stopXnIndex
        if (effectConfig != null) {
            val stopXnCode = AppState.deviceConfig.stopXnEffectCheck
            var found: StopEffectItem? = null
            for (o in effectConfig.stopItems()) {
                if (o.code == stopXnCode) {
                    found = o
                    break
                }
            }
            val idx = effectConfig.stopItems().indexOf(found)
            val logger = Logger
            logger.log("Stop XN, received:$stopXnCode => index: $idx")
            effect5Value = if (idx < 0) 0 else idx
            stopXnIndex = effect5Value

            if (binding.stopXnEffectPicker.value != effect5Value + 1 || blinking) {
                logger.log("Stop XN => setEffectValue()")
                updateEffectValues()
            }
        } else {
            val stopConfig = AppState.deviceConfig
            // Subtracting 32 undoes the offset in command 61, so code 34 gives position 2.
            val stopIndex = stopConfig.stopXnEffectCheck - 32
            val valid3 = EffectIndexUtils.hasStopOption(effectId, stopConfig.deviceType)
            // The stop index is applied only when EffectIndexUtils.hasStopOption is true.
            // Otherwise the previous value stays.
            if (effect5Value != stopIndex && valid3) {
                effect5Value = stopIndex
                stopXnIndex = effect5Value
                if (binding.stopXnEffectPicker.value != effect5Value + 1 || blinking) {
                    updateEffectValues()
                }
            }
        }

        // These fields are copied without checks or view updates. They only feed the matching
        // commands in sendLedCommand.
        val valueConfig = AppState.deviceConfig
        hazardNhayCheck = valueConfig.hazardNhayEffectCheck
        startEffectCheck = valueConfig.startEffectCheck
        xnStayOn = valueConfig.xnStayOn
        xnFollowAudi = valueConfig.xnFollowAudi
        stopTimes = valueConfig.stopTimes
        passingEffectIndex = valueConfig.passingEffect
        passingTimesIndex = valueConfig.passingFlickersTimes
        hazardFlickersTimes = valueConfig.hazardFlickersTimes
        demiOnOffFollowCos = valueConfig.demiOnOffFollowCos
        demiIsXn = valueConfig.demiIsXn
        demiSpeed = valueConfig.demiSpeed

        // Cleared at the end, so later heartbeats touch only the views whose values changed.
        blinking = false
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Only EffectSettingFragment children get this fragment as their callback. Other child fragments
        // are ignored.
        if (childFragment is EffectSettingFragment) {
            childFragment.callback = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val contentView = inflater.inflate(R.layout.fragment_home, container, false)

        // Looks up a child of the inflated layout and fails when the layout lacks it.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(contentView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(id)
                )

        // The constructor arguments are positional, so their order must match
        // FragmentHomeBinding's parameter list exactly.
        binding = FragmentHomeBinding(
            contentView as ConstraintLayout,
            findRequiredView<SeekBar>(R.id.brightnessSeekBar),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.brightnessSeekBarValue),
            findRequiredView<RadioButton>(R.id.buttonDemiEffect),
            findRequiredView<RadioButton>(R.id.buttonHazardEffect),
            findRequiredView<RadioButton>(R.id.buttonLeftAudi),
            findRequiredView<RadioButton>(R.id.buttonLeftDemi),
            findRequiredView<RadioButton>(R.id.buttonLeftXN),
            findRequiredView<RadioButton>(R.id.buttonRightAudi),
            findRequiredView<RadioButton>(R.id.buttonRightDemi),
            findRequiredView<RadioButton>(R.id.buttonRightXN),
            findRequiredView<RadioButton>(R.id.buttonStopXNEffect),
            findRequiredView<RadioButton>(R.id.buttonXNEffect),
            findRequiredView<FrameLayout>(R.id.contentAddition),
            findRequiredView<CircularSeekBar>(R.id.cosCircleSeekBar),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.cosCircleSeekBarValue),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.cosTitle),
            findRequiredView<LinearLayout>(R.id.demiAdjustView),
            findRequiredView<AppCompatImageView>(R.id.denhauImageView),
            findRequiredView<FrameLayout>(R.id.effectContainerView),
            findRequiredView<NumberPicker>(R.id.effectHazardWheel),
            findRequiredView<SegmentedGroup>(R.id.effectSegmentedGroup),
            findRequiredView<NumberPicker>(R.id.effectStopXNWheel),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.effectTitle),
            findRequiredView<NumberPicker>(R.id.effectWheel),
            findRequiredView<NumberPicker>(R.id.effectXNWheel),
            findRequiredView<FrameLayout>(R.id.imageContainerView),
            findRequiredView<LinearLayout>(R.id.ledContainerView),
            findRequiredView<SegmentedGroup>(R.id.leftLEDSegmentedGroup),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.leftLEDTitle),
            findRequiredView<View>(R.id.leftLedList).let { LedListBinding.bind(it) },
            findRequiredView<Button>(R.id.moveToSettingButton),
            findRequiredView<Button>(R.id.openButton),
            findRequiredView<CircularSeekBar>(R.id.phaCircleSeekBar),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.phaCircleSeekBarValue),
            findRequiredView<FrameLayout>(R.id.phaCosContainerView),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.phaTitle),
            findRequiredView<FrameLayout>(R.id.rightLEDListContainerView),
            findRequiredView<SegmentedGroup>(R.id.rightLEDSegmentedGroup),
            findRequiredView<HelveticaNeueTextViewUltraLight>(R.id.rightLEDTitle),
            findRequiredView<FrameLayout>(R.id.rightLEDTitleContainerView),
            findRequiredView<View>(R.id.rightLedList).let { LedListBinding.bind(it) },
            findRequiredView<LinearLayout>(R.id.settingContainerId)
        )

        this.mRootView = contentView

        // The font is loaded here, before onResume rebinds the wheels, so the wheels get it on
        // their first bind.
        typeface = ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_ultralight)

        // Both rings share this fragment as listener. The names set here are what the ring
        // callbacks compare against.
        binding.phaCircleSeekBar.setName(firstSeekBarName)
        binding.phaCircleSeekBar.setOnSeekBarChangeListener(this)
        binding.cosCircleSeekBar.setName(cosKey)
        binding.cosCircleSeekBar.setOnSeekBarChangeListener(this)

        binding.moveToSettingButton.setOnClickListener(
            ClickListener(
                this,
                1
            )
        )
        binding.openButton.setOnClickListener(
            ClickListener(
                this,
                0
            )
        )

        // Each controller gets its side's id and reports taps back to this fragment through
        // effectListener.
        leftLedManager =
            LedListController(requireContext(), mRootView.findViewById(R.id.leftLedList), leftLedId)
        leftLedManager.effectListener = this

        rightLedManager =
            LedListController(
                requireContext(), mRootView.findViewById(R.id.rightLedList), rightLedId
            )
        rightLedManager.effectListener = this

        // Both sides start on Demi, matching lastMode 0 below. The listener is attached later, so
        // these checks do not call updateLeds.
        binding.leftLEDSegmentedGroup.check(R.id.buttonLeftDemi)
        binding.rightLEDSegmentedGroup.check(R.id.buttonRightDemi)

        lastMode = 0

        // The side selectors pick the colour set that updateLeds shows and a colour tap sends:
        // Demi 0, Audi 1, XN 2. Both sides use the one mode, so a pick checks it on the other side.
        val sideModeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
            lastMode = when (checkedId) {
                R.id.buttonLeftAudi, R.id.buttonRightAudi -> 1
                R.id.buttonLeftXN, R.id.buttonRightXN -> 2
                else -> 0
            }
            // Checking the button itself reports once; RadioGroup.check also reports the unchecked one.
            listOf(binding.buttonLeftDemi, binding.buttonLeftAudi, binding.buttonLeftXN)[lastMode].isChecked = true
            listOf(binding.buttonRightDemi, binding.buttonRightAudi, binding.buttonRightXN)[lastMode].isChecked = true
            // A tap in one group re-enters this listener through the other group, so updateLeds
            // can run twice for a single tap.
            updateLeds()
        }
        binding.leftLEDSegmentedGroup.setOnCheckedChangeListener(sideModeListener)
        binding.rightLEDSegmentedGroup.setOnCheckedChangeListener(sideModeListener)

        // The Audi and XN buttons start hidden, so at first Demi is the only side choice on
        // screen.
        binding.buttonLeftAudi.visibility = View.GONE
        binding.buttonLeftXN.visibility = View.GONE
        binding.buttonRightXN.visibility = View.GONE
        binding.buttonRightAudi.visibility = View.GONE

        // Only brightnessSeekBar reports to the plain SeekBar callbacks, so those callbacks ignore
        // their seekBar argument.
        binding.brightnessSeekBar.setOnSeekBarChangeListener(this)

        binding.effectWheel.setOnScrollListener(PickerValueListener(this, 3))
        binding.effectXNWheel.setOnScrollListener(PickerValueListener(this, 0))
        binding.effectStopXNWheel.setOnScrollListener(PickerValueListener(this, 1))
        binding.effectHazardWheel.setOnScrollListener(PickerValueListener(this, 2))

        // The tab is checked before the listener is attached, so the initial selection does not
        // call updateEffectValues, and effectMode stays 0 to match.
        binding.effectSegmentedGroup.check(R.id.buttonDemiEffect)
        // The effect tabs pick the wheel that updateEffectValues shows: demi 0, XN 1, hazard 2, stop XN 3.
        binding.effectSegmentedGroup.setOnCheckedChangeListener { _, checkedId ->
            effectMode = when (checkedId) {
                R.id.buttonXNEffect -> 1
                R.id.buttonHazardEffect -> 2
                R.id.buttonStopXNEffect -> 3
                else -> 0
            }
            updateEffectValues()
        }

        // The child goes into contentAddition. commit runs later, so the child gets this fragment
        // as its callback afterwards, in onAttachFragment.
        val childFragment = EffectSettingFragment()

        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(R.id.contentAddition, childFragment)
            .commit()

        enterAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.enter_from_right)
        exitAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.exit_to_right)

        binding.contentAddition.setOnTouchListener(
            HideOnTouchView(
                this,
                requireContext()
            )
        )

        // Runnables still queued on an earlier handler are dropped before a new main-thread
        // handler posts BlinkRunnable.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        handler = Handler(Looper.getMainLooper())

        handler!!.post(
            BlinkRunnable(
                this
            )
        )

        return this.mRootView
    }

		/**
		 * Sends command 50 only when the drag ended on a new level. progress was reset to
		 * lastProgress at touch start, so a drag that ends where it began sends nothing. Example:
		 * lastProgress 40 and a drag to 55 store 55 and send it as the adjust value.
		 */
		override fun onStopTrackingTouch(seekBar: SeekBar?) {
			if (progress != lastProgress) {
				lastProgress = progress
				if (dirty) {
					setPanelVisible(false)
				}
				sendLedCommand(50, 1)
			}
		}

	/**
	 * Only the ring that moved is stored, but command 48 carries both stored levels, so it also
	 * resends the other ring's last value along with modeFlag.
	 */
	override fun onStopTrackingTouch(seekBar: CircularSeekBar) {
		if (seekBar.getName() == firstSeekBarName) {
			if (pendingPhaLevel == lastLeftValue) {
				return
			}
			lastLeftValue = pendingPhaLevel
		} else if (seekBar.getName() == cosKey) {
			if (cosValue == cosLevel) {
				return
			}
			cosLevel = cosValue
		} else {
			return
		}
		sendLedCommand(48, 1)
	}

	/**
	 * Registration comes before the forced refresh, so heartbeats can arrive from then on.
	 * blinking makes this first refresh rewrite every view.
	 */
	override fun onResume() {
		super.onResume()

		if (ActivityStateTracker.instance == null) {
			ActivityStateTracker.instance = ActivityStateTracker()
		}
		val tracker = ActivityStateTracker.instance
		tracker!!.register(this)

		blinking = true

		refreshFromState();

		binding.settingContainerId.setOnTouchListener(TouchToggleView(this, requireContext()))
	}

	/**
	 * Handles a colour tap on either list. i is the choice 0 to 7, where 7 means the custom slot.
	 * The choice is stored in the colour field for the tapped side and the current mode, then sent
	 * as command 49, 51 or 57 depending on the mode and effectId.
	 */
	override fun onColorModeSelected(customDialog: LedListController, i: Int) {

		// Position sent as arg1: 1 for the left list, 3 for the right list, or 7 and 8 in Demi
		// mode on effect 27.
		var colorIndex = 1

		// Any pending update panel is hidden before the colour is handled.
		if (this.dirty) {
			setPanelVisible(false)
		}

		// Choices 0 to 6 map to fixed hex colour strings, and anything else maps to the same
		// string as 3. Choice 7 does not use this value.
		val colorValue: String = when (i) {
			0 -> "#FFFFFF"
			1 -> "#FFFF00"
			2 -> "#FF00FF"
			3 -> "#FF0000"
			4 -> "#00FF00"
			5 -> "#00FFFF"
			6 -> "#0000FF"
			else -> "#FF0000"
		}

		var switchColor = false
		var refresh = false
		if (customDialog.ledId == leftLedId) {
			when (lastMode) {
				0 -> {
					if (effectId == 27) {
						colorIndex = 7
					}
					// Choice 7 always counts as a change and copies the current custom hex.
					// Choosing the index already selected sends nothing. Example: with
					// leftDemiColor at index 3, tapping 3 sends nothing, while tapping 5 stores
					// ColorItem(5, ...) and sends it.
					if (i == 7) {
						leftDemiColor = ColorItem(7, leftDemiCustom.hex)
						switchColor = true
					} else {
						if (i == leftDemiColor.index) {
							switchColor = false
						} else {
							leftDemiColor = ColorItem(i, colorValue)
							switchColor = true
						}
					}
				}
				1 -> {
					if (i == 7) {
						leftAudiColor = ColorItem(7, leftAudiCustom.hex)
						switchColor = true
					} else {
						if (i == leftAudiColor.index) {
							switchColor = false
						} else {
							leftAudiColor = ColorItem(i, colorValue)
							switchColor = true
						}
					}
				}
				2 -> {
					if (i == 7) {
						leftXnColor = ColorItem(7, leftXnCustom.hex)
						switchColor = true
					} else {
						if (i == leftXnColor.index) {
							switchColor = false
						} else {
							leftXnColor = ColorItem(i, colorValue)
							switchColor = true
						}
					}
				}
			}
		} else {
			// A controller with neither id leaves switchColor false, so nothing is sent.
			if (customDialog.ledId == rightLedId) {
				colorIndex = 3
				when (lastMode) {
					0 -> {
						if (effectId == 27) {
							colorIndex = 8
						}
						if (i == 7) {
							rightDemiColor = ColorItem(7, rightDemiCustom.hex)
							switchColor = true
						} else {
							if (i == rightDemiColor.index) {
								switchColor = false
							} else {
								rightDemiColor = ColorItem(i, colorValue)
								switchColor = true
							}
						}
					}
					1 -> {
						if (i == 7) {
							rightAudiColor = ColorItem(7, rightAudiCustom.hex)
							switchColor = true
						} else {
							if (i == rightAudiColor.index) {
								switchColor = false
							} else {
								rightAudiColor = ColorItem(i, colorValue)
								switchColor = true
							}
						}
					}
					2 -> {
						if (i == 7) {
							rightXnColor = ColorItem(7, rightXnCustom.hex)
							switchColor = true
						} else {
							if (i == rightXnColor.index) {
								switchColor = false
							} else {
								rightXnColor = ColorItem(i, colorValue)
								switchColor = true
							}
						}
					}
				}
			}
		}

		// Demi sends 49 except on effects 16 and 33, which send 57 as Audi mode does. For those
		// effects, command 57 then sends the demi colour. XN sends 51.
		if (switchColor) {
			when (lastMode) {
				0 -> {
					if (effectId == 16) {
						refresh = true
					}
					if (effectId == 33) {
						refresh = true
					}
					if (!refresh) {
						sendLedCommand(49, colorIndex)
						return
					}
				}
				1 -> {
					refresh = true
				}
				2 -> {
					sendLedCommand(51, colorIndex)
					return
				}
				else -> return
			}
			sendLedCommand(57, colorIndex)
		}
	}

	/**
	 * Stores the two flags and sends command 52, which does not read arg1.
	 */
	override fun sendLedFlags(cData: Int, dataD: Int) {
		xnStayOn = cData
		xnFollowAudi = dataD
		sendLedCommand(52, 1)
	}

	/**
	 * Command 54 sends this value together with the current demi position as the stop effect.
	 */
	override fun sendStopTime(data: Int) {
		stopTimes = data
		sendLedCommand(54, 1)
	}

	/**
	 * Stores list positions. Command 48 translates them and sends them together with both ring
	 * levels and the open flag.
	 */
	override fun sendPassingSettings(effect: Int, times: Int) {
		passingEffectIndex = effect
		passingTimesIndex = times
		sendLedCommand(48, 1)
	}

	/**
	 * Command 53 sends this value together with the current hazard position.
	 */
	override fun sendXnTime(data: Int) {
		hazardFlickersTimes = data
		sendLedCommand(53, 1)
	}

	/**
	 * A negative speed is rewritten by command 50, and the field keeps the rewritten value.
	 */
	override fun sendDemiSettings(data: Int, data2: Int, data3: Int) {
		demiOnOffFollowCos = data
		demiIsXn = data2
		demiSpeed = data3
		sendLedCommand(50, 1)
	}

	/**
	 * Command 61 sends passingSole together with the current stop XN position.
	 */
	override fun sendPassingSole(value: Int) {
		passingSole = value
		sendLedCommand(61, 1)
	}

	/**
	 * Runs on the main thread because of the Subscribe mode. Only HEARTBEAT_RECEIVED is handled,
	 * and only while enabled is true, so heartbeats are ignored for two seconds after any send.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onBaseStateChangeEvent(event: ActivityStateEvent) {
		when {
			enabled -> when {
				event.state === ActivityEventState.HEARTBEAT_RECEIVED -> {
					refreshFromState()
				}
			}
		}
	}

	/**
	 * Maps a 0..100 value to a watt figure as minOff + round(percent * maxRange / 100), with
	 * inputs outside 0..100 pinned to the ends. Examples: effect 2 at 50 gives 10 + 5 = 15, effect
	 * 40 at 50 gives 0 + 9 = 9, and most boards at 37 give 10 + round(9.62) = 20.
	 */
	fun percentToPhaValue(percent: Int): Int {
		val minOff = if (effectId == 40) 0 else 10
		// Effect 26 uses a range of 10 here but 8 in progressToPhaValue, so the same number can
		// show differently on the two rings.
		val maxRange = if (effectId == 2 || effectId == 4 || effectId == 19 || effectId == 26) {
			10
		} else {
			if (effectId == 40) {
				18
			} else {
				26
			}
		}
		return if (percent > 100) {
			maxRange + minOff
		} else {
			if (percent < 0) {
				minOff
			} else {
				Math.round((percent.toDouble() * maxRange).toDouble() / 100).toInt() + minOff
			}
		}
	}

	/**
	 * Uses the same formula as percentToPhaValue with a different range table, and writes a log
	 * line for each call inside the range. Example: effect 28 at 50 gives 10 + 4 = 14, where
	 * percentToPhaValue gives 10 + 13 = 23.
	 */
	fun progressToPhaValue(progress: Int): Int {
		val minOff = if (effectId == 40) 0 else 10
		val maxRange = if (effectId == 2 || effectId == 4 || effectId == 19) {
			10
		} else if (effectId == 26 || effectId == 28) {
			8
		} else if (effectId == 40) {
			18
		} else if (effectId == 6 || effectId == 7) {
			8
		} else {
			26
		}
		return when {
			progress > 100 -> maxRange + minOff
			progress < 0 -> minOff
			else -> {
				val percentDouble = Math.round((progress.toDouble() * maxRange) / 100.0)
				Logger.log("progressToPhaValue percent=" + progress + " => percentDouble=" + percentDouble + ", minPhaValue=" + minOff + ", maxPhaRange=" + maxRange + " ")
				percentDouble.toInt() + minOff
			}
		}
	}

	/**
	 * Clamps each stored position into the range of its picker, stores it back and shows it as
	 * position + 1. An out-of-range position becomes 0, not the last entry: stopXnIndex 5 with
	 * maxValue 5 becomes 0, and the picker shows 1. Then only the picker for effectMode is made
	 * visible.
	 */
	fun updateEffectValues() {
		Logger.log("setEffectValue " + effectMode)
		demiIndex =
				if (demiIndex >= 0) {
					if (demiIndex < binding.demiPicker.maxValue) demiIndex else 0
				} else {
					0
				}
		binding.demiPicker.setValue(demiIndex + 1)

		effect2Value =
				if (effect2Value >= 0) {
					if (effect2Value < binding.effect2Picker.maxValue) effect2Value else 0
				} else {
					0
				}
		binding.effect2Picker.setValue(effect2Value + 1)
		stopXnIndex =
				if (stopXnIndex >= 0) {
					if (stopXnIndex < binding.stopXnPicker.maxValue) stopXnIndex else 0
				} else {
					0
				}
		binding.stopXnPicker.setValue(stopXnIndex + 1)
		hazardIndex =
				if (hazardIndex >= 0) {
					if (hazardIndex < binding.hazardPicker.maxValue) hazardIndex else 0
				} else {
					0
				}
		binding.hazardPicker.setValue(hazardIndex + 1)

		// Mode 2 returns early so the hazard picker stays visible. Modes 0, 1 and 3 hide it at the
		// end, and other modes leave every picker as it was.
		when (effectMode) {
			0 -> {
				binding.demiPicker.visibility = View.VISIBLE
				binding.effect2Picker.visibility = View.INVISIBLE
				binding.stopXnPicker.visibility = View.INVISIBLE
			}
			1 -> {
				binding.demiPicker.visibility = View.INVISIBLE
				binding.effect2Picker.visibility = View.VISIBLE
				binding.stopXnPicker.visibility = View.INVISIBLE
			}
			2 -> {
				binding.demiPicker.visibility = View.INVISIBLE
				binding.effect2Picker.visibility = View.INVISIBLE
				binding.stopXnPicker.visibility = View.INVISIBLE
				binding.hazardPicker.visibility = View.VISIBLE
				return
			}
			3 -> {
				binding.demiPicker.visibility = View.INVISIBLE
				binding.effect2Picker.visibility = View.INVISIBLE
				binding.stopXnPicker.visibility = View.VISIBLE
			}
			else -> return
		}
		binding.hazardPicker.visibility = View.INVISIBLE
	}

	override fun onPause() {
		// Unregistering here stops heartbeat refreshes while the fragment is paused, and onResume
		// registers again.
		super.onPause()
		// This creates the tracker if needed so that unregister, like register in onResume, never runs
		// on a null instance.
		if (ActivityStateTracker.instance == null) {
			ActivityStateTracker.instance = ActivityStateTracker()
		}
		val tracker = ActivityStateTracker.instance
		tracker!!.unregister(this)
	}

	override fun showColorPicker(ledID: String) {
		// Builds the colour picker dialog: wheel renderer, lightness slider and a row of colour previews
		val context: Context? = context
		val callback = BoundCallback(ledID, this)
		ColorPickerDialogBuilder.with(context)
				.setTitle(getString(R.string.home_title_selectColor))
				.density(12)
				.lightnessSliderOnly()
				.showColorPreview(true)
				.setPositiveButton("OK", callback)
				.build()
				.show()
	}

	/**
	 * The picked colour becomes the custom colour (choice 7) of ledId's side in the current mode,
	 * which is then marked and applied as choice 7.
	 */
	fun onCustomColorPicked(ledId: String, color: Int) {
		// Masking with 0xFFFFFF drops the alpha byte before the colour is formatted as six hex
		// digits, so 0xFF12AB34 becomes #12AB34.
		val custom = ColorItem(7, String.format("#%06X", color and 0xFFFFFF))
		val manager = if (ledId == leftLedId) leftLedManager else rightLedManager
		if (ledId == leftLedId) {
			when (lastMode) {
				0 -> leftDemiCustom = custom
				1 -> leftAudiCustom = custom
				2 -> leftXnCustom = custom
			}
		} else {
			when (lastMode) {
				0 -> rightDemiCustom = custom
				1 -> rightAudiCustom = custom
				2 -> rightXnCustom = custom
			}
		}
		// The controller is updated first. onColorModeSelected with 7 then copies the new custom
		// hex into the current colour and sends it, because choice 7 always counts as a change.
		manager.setCustomColor(custom)
		manager.selectColor(custom)
		onColorModeSelected(manager, 7)
	}

    /**
     * Chooses the type boxes from the entry's effect types. An empty array hides the first box and
     * both child views, and a single type shows only the first box and childFragment1; in both
     * cases boxes 2 to 5 keep their state. With two or more types each box is shown when its full
     * or short type is present, and the full title wins when both are.
     */
    fun updateEffectTitles(effects: Array<EffectType>) {
        if (effects.isEmpty()) {
            binding.typeChildrenCheckBox1.visibility = View.GONE
            binding.childFragment.visibility = View.GONE
            binding.childFragment1.visibility = View.GONE
            return
        }
        if (effects.size == 1) {
            binding.typeChildrenCheckBox1.visibility = View.VISIBLE
            binding.childFragment.visibility = View.GONE
            binding.childFragment1.visibility = View.VISIBLE
            return
        }
        binding.typeChildrenCheckBox1.visibility = View.GONE
        binding.childFragment.visibility = View.VISIBLE
        binding.childFragment1.visibility = View.VISIBLE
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

    /**
     * Only ordinals 0 and 1 change any view. Any other result leaves the labels as they are.
     */
    fun applyModeLayout(mode: Int) {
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

    /**
     * dirty follows the panel's state, so callers test dirty instead of the view. Hiding uses
     * INVISIBLE, which keeps the panel's space.
     */
    fun setPanelVisible(visible: Boolean) {
        if (visible) {
            binding.updatePanel.visibility = View.VISIBLE
            binding.updatePanel.startAnimation(enterAnimation)
            dirty = true
            return
        }
        binding.updatePanel.visibility = View.INVISIBLE
        binding.updatePanel.startAnimation(exitAnimation)
        dirty = false
    }

    /**
     * Stores the three check values and sends command 60, which clamps negative values to 0 and
     * maps the XN position.
     */
    override fun sendCheckFlags(xnValue: Int, hazardValue: Int, startValue: Int) {
        effect2Value = xnValue
        hazardNhayCheck = hazardValue
        startEffectCheck = startValue
        sendLedCommand(60, 1)
    }

    /**
     * Updates only the pending value and label of the ring being moved. Nothing is sent to the
     * board until the drag ends.
     */
    override fun onProgressChanged(seekBar: CircularSeekBar, progress: Float, fromUser: Boolean) {
        if (seekBar.name == firstSeekBarName) {
            val value = progress.toInt()
            // Dragging back to the stored power makes it the pending value again, so the lift
            // sends nothing.
            pendingPhaLevel = value
            binding.circularProgress1.text = progressToPhaValue(value).toString() + "W"
            return
        }
        if (seekBar.name == cosKey) {
            val value = progress.toInt()
            cosValue = value
            binding.circularProgress2.text = percentToPhaValue(value).toString() + "W"
        }
    }

    override fun onStartTrackingTouch(seekBar: CircularSeekBar) {
        // Any drag on either ring first hides a pending update panel.
        if (dirty) {
            setPanelVisible(false)
        }
        // Touching the ring drops any earlier dragged value, and pending falls back to the stored power.
        if (seekBar.name == firstSeekBarName) {
            pendingPhaLevel = lastLeftValue
            return
        }
        if (seekBar.name == cosKey) {
            cosValue = cosLevel
        }
    }

    /**
     * Only hides the update panel; nothing is sent to the board.
     */
    override fun sendReset() {
        setPanelVisible(false)
    }

    /**
     * fromUser is not checked, so a progress change made by code also updates the label and the
     * pending value.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        binding.percentText.text = "$progress%"
        this.progress = progress
    }

    /**
     * Resetting progress here means onStopTrackingTouch compares only what this drag changed.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (dirty) {
            setPanelVisible(false)
        }
        progress = lastProgress
    }

    // Holds off heartbeat refreshes for two seconds.
    fun pauseUpdates() {
        // Only the first tap in a window schedules the re-enable. The Handler posts to the calling
        // thread's looper, so enabled is set back on that thread after 2000 ms.
        if (enabled) {
            // Calls during the pause do not extend it: the window runs two seconds from the first
            // send, so sends at 0 ms and 1500 ms let heartbeats through again at 2000 ms.
            enabled = false
            Handler().postDelayed({ enabled = true }, 2000L)
        }
    }
}
