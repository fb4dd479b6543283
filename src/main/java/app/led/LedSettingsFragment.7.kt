package app.led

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
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.dalnolio.iled.android.R
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar
import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight
import com.shawnlin.numberpicker.NumberPicker
import info.hoang8f.android.segmented.SegmentedGroup
import databinding.FragmentHomeBinding
import databinding.LedListBinding
import ledlist.LedListController

/**
 * Hosts the left and right LED lists, the effect wheels and the brightness and circular seek bars,
 * and is the single listener for all of them.
 */
class LedSettingsFragment : Fragment(), CircularSeekBar.OnCircularSeekBarChangeListener,
    LedListController.EffectListener, SeekBar.OnSeekBarChangeListener,
    ChildFragment.ChildFragmentCallback {

    private val firstSeekBarName = ""
    private val cosKey = ""
    private val leftLedId = ""
    private val rightLedId = ""

    private lateinit var binding: FragmentHomeBinding

    private lateinit var mRootView: View

    private var typeface: Typeface? = null

    private lateinit var leftLedManager: LedListController

    private lateinit var rightLedManager: LedListController

    private lateinit var enterAnimation: Animation

    private lateinit var exitAnimation: Animation

    private var lastMode: Int = 0

    private var handler: Handler? = null

    private var enabled2 = false

    /**
     * Builds the binding, wires every listener, sets the starting selection, attaches the child
     * fragment and queues the ready step.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_home, container, false)

        // Looks up a child of the inflated layout and fails when the layout lacks it.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(contentView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(id)
                )

        // Arguments must follow the binding constructor's parameter order; a missing id throws
        // with its resource name.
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

        // The typeface field is nullable because getFont can return null.
        typeface = ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_ultralight)

        // Both circular seek bars report to this fragment, so each gets its own name before the
        // listener is set.
        binding.phaCircleSeekBar.setName(firstSeekBarName)
        binding.phaCircleSeekBar.setOnSeekBarChangeListener(this)
        binding.cosCircleSeekBar.setName(cosKey)
        binding.cosCircleSeekBar.setOnSeekBarChangeListener(this)

        // The second argument tells the shared click listener which button fired: 1 here, 0 for
        // the open button.
        binding.moveToSettingButton.setOnClickListener(
            ButtonClickListener(
                this,
                1
            )
        )
        binding.openButton.setOnClickListener(
            ButtonClickListener(
                this,
                0
            )
        )

        // Uses the raw list views from mRootView, which the binding also wraps as LedListBinding.
        leftLedManager =
            LedListController(requireContext(), mRootView.findViewById(R.id.leftLedList), leftLedId)
        leftLedManager.effectListener = this

        rightLedManager =
            LedListController(
                requireContext(), mRootView.findViewById(R.id.rightLedList), rightLedId
            )
        rightLedManager.effectListener = this

        // Both sides start on Demi, matching the Demi effect checked below and lastMode reset to
        // 0.
        binding.leftLEDSegmentedGroup.check(R.id.buttonLeftDemi)
        binding.rightLEDSegmentedGroup.check(R.id.buttonRightDemi)

        lastMode = 0

        // Only the Demi buttons stay visible at start.
        binding.buttonLeftAudi.visibility = View.GONE
        binding.buttonLeftXN.visibility = View.GONE
        binding.buttonRightXN.visibility = View.GONE
        binding.buttonRightAudi.visibility = View.GONE

        binding.brightnessSeekBar.setOnSeekBarChangeListener(this)

        // Every wheel shares this fragment, so the number passed identifies the wheel: 3, 0, 1 and
        // 2.
        binding.effectWheel.setOnScrollListener(ListScrollListener(this, 3))
        binding.effectXNWheel.setOnScrollListener(ListScrollListener(this, 0))
        binding.effectStopXNWheel.setOnScrollListener(ListScrollListener(this, 1))
        binding.effectHazardWheel.setOnScrollListener(ListScrollListener(this, 2))

        binding.effectSegmentedGroup.check(R.id.buttonDemiEffect)

        val childFragment = ChildFragment()

        // The four animations are enter, exit, pop-enter and pop-exit in that order; commit()
        // applies the replacement asynchronously.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(R.id.contentAddition, childFragment)
            .commit()

        // Loaded once and kept for later use; the names match the enter and pop-exit animations of
        // the transaction above.
        enterAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.enter_from_right)
        exitAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.exit_to_right)

        binding.contentAddition.setOnTouchListener(
            HideOnTouchView(
                this,
                requireContext()
            )
        )

        // Drops callbacks still pending on a handler from an earlier view so they cannot act on
        // the views being replaced here.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        handler = Handler(Looper.getMainLooper())

        // Runs on a later pass of the main loop, after this method has returned the root view, not
        // during view creation.
        handler!!.post(
            ReadyRunnable(
                this
            )
        )

        return this.mRootView
    }
}
