package app.led

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.appcompat.app.AlertController
import androidx.fragment.app.o_2

import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar
import app.model.ColorItem
import app.ble.BoundCallback
import app.binding.DemiEffectBinding
import app.list.LedListController
import app.activity.ActivityEventState
import app.activity.ActivityStateEvent
import app.activity.ActivityStateTracker
import java.util.Objects

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LedSettingsFragment : o_2(), CircularSeekBar.OnChangeListener, LedListController.EffectListener,
		SeekBar.OnSeekBarChangeListener, EffectChildFragment.ChildFragmentCallback
{
		override fun onStopTrackingTouch(seekBar: SeekBar?) {
			// A command is sent only when the value differs from the last stop, so a touch that
			// ends where it started sends nothing.
			if (progress != lastProgress) {
				lastProgress = progress
				if (dirty) {
					setPanelVisible(false)
				}
				sendLedCommand(50, 1)
			}
		}

	var lastProgress = 0
	var progress = 0

	var active = true

	var enabled = true

	var dirty = false

	var firstRefresh = true

	val leftLedId = "LEFT-LED"
	val rightLedId = "RIGHT-LED"

	var firstSetting = ColorItem(255, 0, 0); // Red
	var auxColor1 = ColorItem(255, 0, 0)
	var auxColor2 = ColorItem(255, 0, 0)
	var firstActive = ColorItem(255, 192, 203); // Pink
	var leftStop = ColorItem(255, 192, 0)
	var leftCheck = ColorItem(255, 192, 103)
	var fourthSetting = ColorItem(255, 0, 0); // Red
	var aux1LastColor = ColorItem(255, 0, 0);
	var aux2LastColor = ColorItem(255, 0, 0);
	var blueColor = ColorItem(255, 0, 203)
	var fifthActive = ColorItem(255, 8, 0)
	var mode1RightColor = ColorItem(255, 0, 103)

	var demiSpeed = 10

	var effectMode = 0

	var lastMode = 0

	val firstSeekBarName = "PHA"
	val cosKey = "COS"

	var blinking = true

	var effect2Value = 0

	var stopXnIndex = 0

	var hazardIndex = 0

	var levelD = 0

	var levelE = 0

	var hazardFlickersTimes = 0

	var centerX = 0

	var centerY = 0

	var demiOnOffFollowCos = 0

	var demiIsXn = 0

	var stopTimes = 0

	var offsetValue = 0

	var handler: Handler? = null
	var effectId = 0
	var cosLevel = 0
	var lastLeftValue = 0
	var demiLevel = 0
	var demiIndex = 0
	var cosValue = 0
	lateinit var binding: DemiEffectBinding

	override fun onSeekBarChanged(seekBar: CircularSeekBar) {
		// Only the two named seek bars send anything. Each one sends only when its level differs
		// from the value recorded at its last send.
		if (seekBar.getName() == firstSeekBarName) {
			if (demiLevel == lastLeftValue) {
				return
			}
			lastLeftValue = demiLevel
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

	override fun f0() {
		L = true

		// The shared tracker is created on first use so that registering never hits a null
		// instance. Registration happens before the first refreshFromState.
		if (ActivityStateTracker.instance == null) {
			ActivityStateTracker.instance = ActivityStateTracker()
		}
		val tracker = ActivityStateTracker.instance
		tracker!!.register(this)

		blinking = true

		refreshFromState();

		binding.settingContainerId.setOnTouchListener(TouchToggleView(this, n0()))
	}

	override fun onColorModeSelected(customDialog: LedListController, i: Int) {

		// Left LED uses index 1, or 7 in mode 0 with effectId 27. Right LED uses 3, or 8 in the
		// same case. Any other ledId leaves switchColor false, so nothing is sent.
		var colorIndex = 1

		if (this.dirty) {
			setPanelVisible(false)
		}

		// Choices 0..6 map to fixed colours and anything else falls back to red. Choice 7 takes
		// its hex from a separate stored colour per LED and mode, not from this table.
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
					if (i == 7) {
						firstSetting = ColorItem(7, firstActive.hex)
						switchColor = true
					} else {
						// Picking the index already stored sends nothing. Choice 7 always resends,
						// even when it was already selected.
						if (i == firstSetting.index) {
							switchColor = false
						} else {
							firstSetting = ColorItem(i, colorValue)
							switchColor = true
						}
					}
				}
				1 -> {
					if (i == 7) {
						auxColor2 = ColorItem(7, leftCheck.hex)
						switchColor = true
					} else {
						if (i == auxColor2.index) {
							switchColor = false
						} else {
							auxColor2 = ColorItem(i, colorValue)
							switchColor = true
						}
					}
				}
				2 -> {
					if (i == 7) {
						auxColor1 = ColorItem(7, leftStop.hex)
						switchColor = true
					} else {
						if (i == auxColor1.index) {
							switchColor = false
						} else {
							auxColor1 = ColorItem(i, colorValue)
							switchColor = true
						}
					}
				}
			}
		} else {
			if (customDialog.ledId == rightLedId) {
				colorIndex = 3
				when (lastMode) {
					0 -> {
						if (effectId == 27) {
							colorIndex = 8
						}
						if (i == 7) {
							fourthSetting = ColorItem(7, blueColor.hex)
							switchColor = true
						} else {
							if (i == fourthSetting.index) {
								switchColor = false
							} else {
								fourthSetting = ColorItem(i, colorValue)
								switchColor = true
							}
						}
					}
					1 -> {
						if (i == 7) {
							aux2LastColor = ColorItem(7, mode1RightColor.hex)
							switchColor = true
						} else {
							if (i == aux2LastColor.index) {
								switchColor = false
							} else {
								aux2LastColor = ColorItem(i, colorValue)
								switchColor = true
							}
						}
					}
					2 -> {
						if (i == 7) {
							aux1LastColor = ColorItem(7, fifthActive.hex)
							switchColor = true
						} else {
							if (i == aux1LastColor.index) {
								switchColor = false
							} else {
								aux1LastColor = ColorItem(i, colorValue)
								switchColor = true
							}
						}
					}
				}
			}
		}

		// Mode 0 sends 49, except effectIds 16 and 33, which fall through to 57. Mode 1 always
		// sends 57 and mode 2 sends 51. Other modes send nothing.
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

	// These callbacks store their arguments in fields and then send one command; the arguments
	// themselves are not passed to sendLedCommand.
	override fun sendLedFlags(cData: Int, dataD: Int) {
		centerX = cData
		centerY = dataD
		sendLedCommand(52, 1)
	}

	override fun sendStopTime(data: Int) {
		stopTimes = data
		sendLedCommand(54, 1)
	}

	override fun sendPassingInfo3(data: Int, data2: Int) {
		levelD = data
		levelE = data2
		sendLedCommand(48, 1)
	}

	override fun sendXnTime(data: Int) {
		hazardFlickersTimes = data
		sendLedCommand(53, 1)
	}

	override fun sendDemiEffect3(data: Int, data2: Int, data3: Int) {
		demiOnOffFollowCos = data
		demiIsXn = data2
		demiSpeed = data3
		sendLedCommand(50, 1)
	}

	override fun sendOnOffDemiFollow(data: Int) {
		offsetValue = data
		sendLedCommand(61, 1)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onBaseStateChangeEvent(event: ActivityStateEvent) {
		when {
			// Only heartbeat events are handled, and only while enabled; every other state is
			// ignored.
			enabled -> when {
				event.state === ActivityEventState.HEARTBEAT_RECEIVED -> {
					refreshFromState()
				}
			}
		}
	}

	fun percentToPhaValue(percent: Int): Int {
		val minOff = if (effectId == 40) 0 else 10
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
				// Out-of-range percents are clamped to the ends, so the result always lies in
				// [minOff, minOff + maxRange]. For example, effectId 2 gives minOff 10 and
				// maxRange 10, so 55 -> round(5.5) = 6 -> 16, 150 -> 20 and -5 -> 10.
				Math.round((percent.toDouble() * maxRange).toDouble() / 100).toInt() + minOff
			}
		}
	}

	fun progressToPhaValue(progress: Int): Int {
		val minOff = if (effectId == 40) 0 else 10
		// The ranges here differ from percentToPhaValue: effectIds 26, 28, 6 and 7 use 8 here. For
		// example, effectId 28 with progress 50 gives round(4.0) + 10 = 14, and effectId 40 with
		// progress 50 gives round(9.0) + 0 = 9.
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
				j7.a_2.a.a("progressToPhaValue percent=" + progress + " => percentDouble=" + percentDouble + ", minPhaValue=" + minOff + ", maxPhaRange=" + maxRange + " ")
				percentDouble.toInt() + minOff
			}
		}
	}

	fun updateEffectValues() {
		j7.a_2.a.a("setEffectValue " + effectMode)
		// Stored indices are zero-based and picker values are one-based. An index that is negative
		// or >= maxValue resets to 0, so with maxValue 5 the index 5 is shown as 1.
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

		// Only mode 2 returns before the last line, which keeps hazardPicker visible. Modes 0, 1
		// and 3 hide it. Any other mode leaves every visibility unchanged.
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

	override fun g0() {
		L = true
		// This creates the tracker if needed so that unregister, like register in f0, never runs
		// on a null instance.
		if (ActivityStateTracker.instance == null) {
			ActivityStateTracker.instance = ActivityStateTracker()
		}
		val tracker = ActivityStateTracker.instance
		tracker!!.unregister(this)
	}

	override fun showColorPicker(ledID: String) {
		// Builds the colour picker dialog: wheel renderer, lightness slider and a row of colour previews
		val context: Context? = y()
		val colorSelector = p1.b_2(context)
		val alertParams: AlertController.b_2 = colorSelector.a.a
		alertParams.d = alertParams.a.getText(R.string.home_title_selectColor)
		colorSelector.c.setDensity(12)
		colorSelector.g = true
		var i = 0
		colorSelector.h = false
		colorSelector.i = true
		val renderer = p1.c_2.a(1)
		colorSelector.c.setRenderer(renderer)
		val callback = BoundCallback(ledID, this)
		val dialogBuilder = colorSelector.a
		val clickPositiveBtnCB = p1.a_2(colorSelector, callback)
		val positiveParams: AlertController.b_2 = dialogBuilder.a
		positiveParams.f = "OK"
		positiveParams.g = clickPositiveBtnCB
		val dialogContext = positiveParams.a
		val pickerView = colorSelector.c
		val initialColors = colorSelector.m
		val selectedIndex: Int = colorSelector.c(initialColors)
		pickerView.r = initialColors
		pickerView.s = selectedIndex
		val initialColor = initialColors[selectedIndex]
		// A null initial colour falls back to -1, which is opaque white as an Android colour int.
		pickerView.c(initialColor ?: -1, true)
		colorSelector.c.setShowBorder(true)
		if (colorSelector.g) {
			// -1 is MATCH_PARENT, so the slider spans the dialog width.
			val params = LinearLayout.LayoutParams(-1,
					p1.b_2.a(dialogContext, R.dimen.default_slider_height))
			colorSelector.d = r1.c_2(dialogContext)
			colorSelector.d.setLayoutParams(params)
			colorSelector.b.addView(colorSelector.d)
			colorSelector.c.setLightnessSlider(colorSelector.d)
			colorSelector.d.setColor(colorSelector.b(colorSelector.m))
			colorSelector.d.setShowBorder(true)
		}
		if (colorSelector.h) {
			val params = LinearLayout.LayoutParams(-1,
					p1.b_2.a(dialogContext, R.dimen.default_slider_height))
			colorSelector.e = r1.b_2(dialogContext)
			colorSelector.e.setLayoutParams(params)
			colorSelector.b.addView(colorSelector.e)
			colorSelector.c.setAlphaSlider(colorSelector.e)
			colorSelector.e.setColor(colorSelector.b(colorSelector.m))
			colorSelector.e.setShowBorder(true)
		}
		if (colorSelector.i) {
			colorSelector.f = View.inflate(dialogContext, R.layout.color_preview, null) as LinearLayout
			colorSelector.f.visibility = View.GONE
			colorSelector.b.addView(colorSelector.f)
			if (colorSelector.m.size != 0) {
				var index = 0
				while (true) {
					val colors = colorSelector.m
					// Previews stop at the end of the array, after j entries, or at the first null
					// colour, whichever comes first.
					if (index >= colors.size || index >= colorSelector.j || colors[index] == null) {
						break
					}
					val layout = View.inflate(dialogContext, R.layout.color_selector, null) as LinearLayout
					layout.findViewById<ImageView>(R.id.image_preview)
							.setImageDrawable(ColorDrawable(colorSelector.m[index]))
					colorSelector.f.addView(layout)
					index++
				}
			} else {
				(View.inflate(dialogContext, R.layout.color_selector, null) as ImageView)
						.setImageDrawable(ColorDrawable(-1))
			}
			colorSelector.f.visibility = View.VISIBLE
			val previewPicker = colorSelector.c
			val previewRow = colorSelector.f
			var selected: Int? = colorSelector.c(colorSelector.m)
			Objects.requireNonNull(previewPicker)
			if (previewRow != null) {
				previewPicker.F = previewRow
				// With no selection, the first preview is marked as selected. The selected preview
				// gets a white background.
				if (selected == null) {
					selected = 0
				}
				val childCount = previewRow.childCount
				if (childCount != 0 && previewRow.visibility == View.VISIBLE) {
					while (i < childCount) {
						val childAt = previewRow.getChildAt(i)
						if (childAt is LinearLayout) {
							if (i == selected) {
								childAt.setBackgroundColor(-1)
							}
							val view = childAt.findViewById<ImageView>(R.id.image_preview)
							view.isClickable = true
							// Each preview is tagged with its position and given a click listener
							// bound to the picker.
							view.tag = i
							view.setOnClickListener(o1.d_2(previewPicker))
						}
						i++
					}
				}
			}
		}
		colorSelector.a.a().show()
	}

}
