/*
 * Runs a BLE scanning screen that shows a bouncing phone image inside endless ripple rings, plus
 * up to six slots where named devices from the scan delegate appear. onStart registers the
 * fragment for activity-state events and makes it the scan delegate's listener. onResume marks it
 * resumed and clears the slots, and onStop unregisters it and stops it taking results.
 * onDeviceFound uses the shared foundDevices list and selectedIndex to pick a slot, then
 * showFoundDevice animates that slot in and, for the stored connected board, connects through the
 * host HomeActivity. A DISCONNECTED event clears every slot again.
 */
package ble.scan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ble.BleOtaConnection;
import app.ble.DeviceListener;
import app.ble.ScanDelegate;
import kotlin.random.Random;
import app.constant.AppState;
import app.constant.AppSyncManager;
import databinding.ScanBleBinding;
import effect.PulseEffect;
import logging.Logger;
import app.model.DeviceInfo;
import ui.pulse.PulseAnimatorListener;
import ui.pulse.PulseDrawable;
import events.ActivityStateEvent;
import events.ActivityStateTracker;
import ui.util.ViewUtils;

import com.april21dev.multipulseanimation.MultiPulseLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight;
import com.dalnolio.iled.android.ui.home.HomeActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets scan results through DeviceListener; every method that follows reads views through binding,
 * so it needs onCreateView to have run first.
 */
public final class ScanBleFragment extends Fragment implements DeviceListener {
    public static final int STATE_NONE = 0;
    public ScanBleBinding binding;
    /**
     * Holds the Bluetooth address strings of devices given a slot since the last clear; its size
     * also counts the slots in use.
     */
    public ArrayList foundDevices = new ArrayList();
    public int lastDeviceCount = 6;
    /**
     * Number of device slots; it bounds both the random start index and the list size, and it must
     * stay at most six, the number of slot views addressed.
     */
    public int deviceCount = 6;
    /**
     * True from onResume until onStop; while false, onDeviceFound drops results and hideAllDevices
     * leaves the views alone.
     */
    public boolean resumed;
    /**
     * Random start slot from 0 to deviceCount - 1, drawn in hideAllDevices; found devices fill
     * slots from here onward and wrap round.
     */
    public int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_scan_ble, container, false);
        // n always holds the ID looked up last, so if a lookup returns null the thrown message
        // names that exact view; for example, a missing phoneImage leaves n = R.id.phoneImage.
        int n = R.id.foundDevice1;
        FrameLayout frameLayout = (FrameLayout) ViewUtils.findDescendantView(view, R.id.foundDevice1);
        if (frameLayout != null) {
            n = R.id.foundDevice2;
            FrameLayout deviceSlot2 = (FrameLayout) ViewUtils.findDescendantView(view, R.id.foundDevice2);
            if (deviceSlot2 != null) {
                n = R.id.foundDevice3;
                FrameLayout deviceSlot3 = (FrameLayout) ViewUtils.findDescendantView(view, R.id.foundDevice3);
                if (deviceSlot3 != null) {
                    n = R.id.foundDevice4;
                    FrameLayout deviceSlot4 = (FrameLayout) ViewUtils.findDescendantView(view, R.id.foundDevice4);
                    if (deviceSlot4 != null) {
                        n = R.id.foundDevice5;
                        FrameLayout deviceSlot5 = (FrameLayout) ViewUtils.findDescendantView(view, R.id.foundDevice5);
                        if (deviceSlot5 != null) {
                            n = R.id.foundDevice6;
                            FrameLayout deviceSlot6 = (FrameLayout) ViewUtils.findDescendantView(view, R.id.foundDevice6);
                            if (deviceSlot6 != null) {
                                n = R.id.foundDeviceTitle1;
                                HelveticaNeueTextViewUltraLight deviceTitle1 = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.foundDeviceTitle1);
                                if (deviceTitle1 != null) {
                                    n = R.id.foundDeviceTitle2;
                                    HelveticaNeueTextViewUltraLight deviceTitle2 = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.foundDeviceTitle2);
                                    if (deviceTitle2 != null) {
                                        n = R.id.foundDeviceTitle3;
                                        HelveticaNeueTextViewUltraLight deviceTitle3 = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.foundDeviceTitle3);
                                        if (deviceTitle3 != null) {
                                            n = R.id.foundDeviceTitle4;
                                            HelveticaNeueTextViewUltraLight deviceTitle4 = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.foundDeviceTitle4);
                                            if (deviceTitle4 != null) {
                                                n = R.id.foundDeviceTitle5;
                                                HelveticaNeueTextViewUltraLight deviceTitle5 = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.foundDeviceTitle5);
                                                if (deviceTitle5 != null) {
                                                    n = R.id.foundDeviceTitle6;
                                                    HelveticaNeueTextViewUltraLight deviceTitle6 = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.foundDeviceTitle6);
                                                    if (deviceTitle6 != null) {
                                                        n = R.id.phoneImage;
                                                        ImageView phoneImageView = (ImageView) ViewUtils.findDescendantView(view, R.id.phoneImage);
                                                        if (phoneImageView != null) {
                                                            n = R.id.rippleView;
                                                            MultiPulseLayout multiPulseLayout = (MultiPulseLayout) ViewUtils.findDescendantView(view, R.id.rippleView);
                                                            if (multiPulseLayout != null) {
                                                                n = R.id.scanBLEReloadButton;
                                                                Button reloadButton = (Button) ViewUtils.findDescendantView(view, R.id.scanBLEReloadButton);
                                                                if (reloadButton != null) {
                                                                    n = R.id.scanTitle;
                                                                    HelveticaNeueTextViewUltraLight scanTitleView = (HelveticaNeueTextViewUltraLight) ViewUtils.findDescendantView(view, R.id.scanTitle);
                                                                    if (scanTitleView != null) {
                                                                        n = R.id.settingContainerId;
                                                                        LinearLayout settingContainer = (LinearLayout) ViewUtils.findDescendantView(view, R.id.settingContainerId);
                                                                        if (settingContainer != null) {
                                                                            // Reached only when all seventeen lookups found
                                                                            // their view; the root view is cast to
                                                                            // ConstraintLayout for the binding.
                                                                            this.binding = new ScanBleBinding((ConstraintLayout) view, frameLayout, deviceSlot2, deviceSlot3, deviceSlot4, deviceSlot5, deviceSlot6, deviceTitle1, deviceTitle2, deviceTitle3, deviceTitle4, deviceTitle5, deviceTitle6, phoneImageView, multiPulseLayout, reloadButton, scanTitleView, settingContainer);
                                                                            this.resumed = false;
                                                                            // repeat(-1) makes the phone image bounce without
                                                                            // end, 1500 ms per cycle.
                                                                            YoYo.with(Techniques.Bounce).duration(1500L).repeat(-1).playOn(this.binding.phoneImage);
                                                                            // Restart the ripple: one endless animator per ring, start delays spread evenly over the duration.
                                                                            MultiPulseLayout rippleView = this.binding.rippleView;
                                                                            // Cancelling and clearing the old animators and
                                                                            // drawables first keeps rings from an earlier build
                                                                            // from running or being drawn beside the new ones;
                                                                            // postInvalidate requests a redraw.
                                                                            rippleView.ringAnimators.cancel();
                                                                            rippleView.ringAnimators.getChildAnimations().clear();
                                                                            rippleView.ringDrawables.clear();
                                                                            rippleView.postInvalidate();
                                                                            ArrayList<Animator> animators = new ArrayList<>();
                                                                            int pulseCount = rippleView.ringCount;
                                                                            for (int index = 0; index < pulseCount; index++) {
                                                                                PulseDrawable pulse = new PulseDrawable(rippleView.ringColor, rippleView.ringStyle, rippleView.ringStrokeWidth, rippleView.ringStartRadius);
                                                                                rippleView.ringDrawables.add(pulse);
                                                                                if (index == 0) {
                                                                                    // Only the first ring gets the layout's drawable
                                                                                    // callback.
                                                                                    pulse.setCallback(rippleView.ringCallback);
                                                                                }
                                                                                ObjectAnimator animator = ObjectAnimator.ofFloat(rippleView.animationTarget, "animValue", new float[]{0.0f, 1.0f});
                                                                                // Spreads the ring starts evenly over one cycle:
                                                                                // with a duration of 3000 and 3 rings the delays are
                                                                                // 0, 1000 and 2000, so a new ring begins every third
                                                                                // of a cycle.
                                                                                long delay = index * rippleView.ringDuration / rippleView.ringCount;
                                                                                // A repeat count of -1 is ValueAnimator.INFINITE,
                                                                                // and mode 1 is RESTART, so each ring runs from 0 to
                                                                                // 1 again rather than reversing.
                                                                                animator.setRepeatCount(-1);
                                                                                animator.setRepeatMode(1);
                                                                                animator.setStartDelay(delay);
                                                                                animator.addUpdateListener(new PulseAnimatorListener(rippleView, index, pulse));
                                                                                animators.add(animator);
                                                                            }
                                                                            (rippleView.ringAnimators = new AnimatorSet()).setDuration(rippleView.ringDuration);
                                                                            rippleView.ringAnimators.playTogether(animators);
                                                                            rippleView.ringAnimators.cancel();
                                                                            rippleView.ringAnimators.start();
                                                                            // The reload button gets listener type 1, which is
                                                                            // distinct from the background's type 0.
                                                                            this.binding.scanBLEReloadButton.setOnClickListener(new HomeClickListener(this, 1));
                                                                            this.binding.root.setOnClickListener(new HomeClickListener(this, 0));
                                                                            return this.binding.root;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup; getResourceName turns n into the readable resource
        // name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the slot state so a later view starts with no devices listed and start slot 0
        // until hideAllDevices draws a new one.
        this.selectedIndex = 0;
        this.lastDeviceCount = this.deviceCount;
        this.foundDevices = new ArrayList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before hideAllDevices so that call hides the slots and draws a new start index,
        // instead of only clearing the list.
        this.resumed = true;
        // Visible slots pulse here, then hideAllDevices pulses them again before hiding them.
        pulseVisibleDevices();
        hideAllDevices();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Creates the shared tracker on first use so register has an instance; onStop does the
        // same before unregister.
        ActivityStateTracker activityStateTracker = ActivityStateTracker.instance;
        if (activityStateTracker == null) {
            activityStateTracker = new ActivityStateTracker(null);
            ActivityStateTracker.instance = activityStateTracker;
        }
        // Registering is what lets onBaseStateChangeEvent receive ActivityStateEvent posts.
        activityStateTracker.register(this);
        // Scan results reach this screen through the scan delegate.
        if (ScanDelegate.instance == null) {
            ScanDelegate.instance = new ScanDelegate();
        }
        // From here on, scan results call onDeviceFound; until onResume sets resumed, they are
        // ignored.
        ScanDelegate.instance.listener = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityStateTracker activityStateTracker = ActivityStateTracker.instance;
        if (activityStateTracker == null) {
            activityStateTracker = new ActivityStateTracker(null);
            ActivityStateTracker.instance = activityStateTracker;
        }
        activityStateTracker.unregister(this);
        // Cleared after unregistering, so results still reaching onDeviceFound after stop are
        // dropped.
        this.resumed = false;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view changes in
     * hideAllDevices need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBaseStateChangeEvent(ActivityStateEvent activityStateEvent) {
        // Only DISCONNECTED has an effect; every other state falls to the empty default.
        switch (activityStateEvent.state) {
            case DISCONNECTED:
                Logger.instance.log("onBaseStateChangeEvent ActivityEventState.DISCONNECTED");
                hideAllDevices();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the slot list and, when resumed, picks a new start slot and hides all six slots; when
     * not resumed only the list is cleared and the views keep their state.
     */
    public final void hideAllDevices() {
        Logger.instance.log("refreshState");
        pulseVisibleDevices();
        this.foundDevices = new ArrayList();
        if (this.resumed) {
            Random.Default companion = Random.Default;
            int n = this.deviceCount;
            // nextInt(n) yields 0 to n - 1, so with deviceCount 6 the result is 0 to 5; it throws
            // if n is not positive.
            this.selectedIndex = companion.nextInt(n);
            this.lastDeviceCount = this.deviceCount;
            // Visibility 4 is View.INVISIBLE, so hidden slots keep their layout space and the slot
            // positions do not shift.
            this.binding.foundDevice1.setVisibility(4);
            this.binding.foundDevice2.setVisibility(4);
            this.binding.foundDevice3.setVisibility(4);
            this.binding.foundDevice4.setVisibility(4);
            this.binding.foundDevice5.setVisibility(4);
            this.binding.foundDevice6.setVisibility(4);
        }
    }

    public final void bounceView(FrameLayout frameLayout) {
        // Applies a PulseEffect to one slot; animateDeviceFound uses the same first three
        // arguments but 0.8f and 1.3f as the last two.
        new PulseEffect(5, 100.0, 3.0, 1.0f, 1.0f).apply(frameLayout);
    }

    public final void pulseVisibleDevices() {
        // Visibility 0 is View.VISIBLE; hidden slots are skipped, so only slots on screen pulse.
        if (this.binding.foundDevice1.getVisibility() == 0) {
            bounceView(this.binding.foundDevice1);
        }
        if (this.binding.foundDevice2.getVisibility() == 0) {
            bounceView(this.binding.foundDevice2);
        }
        if (this.binding.foundDevice3.getVisibility() == 0) {
            bounceView(this.binding.foundDevice3);
        }
        if (this.binding.foundDevice4.getVisibility() == 0) {
            bounceView(this.binding.foundDevice4);
        }
        if (this.binding.foundDevice5.getVisibility() == 0) {
            bounceView(this.binding.foundDevice5);
        }
        if (this.binding.foundDevice6.getVisibility() == 0) {
            bounceView(this.binding.foundDevice6);
        }
    }

    public final void animateDeviceFound(FrameLayout frameLayout) {
        // Every visible slot pulses first, then the found slot gets its own effect on top.
        pulseVisibleDevices();
        new PulseEffect(5, 100.0, 3.0, 0.8f, 1.3f).apply(frameLayout);
    }

    public final void showFoundDevice(FrameLayout frameLayout, TextView textView, DeviceInfo deviceInfo, boolean autoConnect) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList scaleAnimators = new ArrayList();
        // Both axes scale 0 to 1.2 to 1.0 over the set's 400 ms, so the slot overshoots by a fifth
        // before it settles at full size.
        scaleAnimators.add(ObjectAnimator.ofFloat(frameLayout, "ScaleX", new float[]{0.0f, 1.2f, 1.0f}));
        scaleAnimators.add(ObjectAnimator.ofFloat(frameLayout, "ScaleY", new float[]{0.0f, 1.2f, 1.0f}));
        animatorSet.playTogether(scaleAnimators);
        // Made visible before the animation starts, because hideAllDevices left the slot
        // INVISIBLE.
        frameLayout.setVisibility(0);
        animatorSet.start();
        textView.setText(deviceInfo.name);
        if (autoConnect) {
            animateDeviceFound(frameLayout);
            connectToDevice(deviceInfo);
            // The device name is appended directly after the reconnect_to_device string.
            Toast.makeText(requireActivity().getBaseContext(), getString(R.string.reconnect_to_device) + deviceInfo.name, Toast.LENGTH_LONG).show();
        }
        // Set for every shown slot, auto-connected or not; the listener receives the slot and its
        // device.
        frameLayout.setOnClickListener(new DeviceConnectListener(this, frameLayout, deviceInfo));
    }

    public final void connectToDevice(DeviceInfo deviceInfo) {
        // getActivity returns null when the fragment is not attached; in that case, or with a host
        // other than HomeActivity, nothing connects.
        FragmentActivity host = getActivity();
        FragmentActivity hostActivity;
        if (host == null) {
            hostActivity = null;
        } else {
            hostActivity = host;
        }
        HomeActivity targetActivity;
        if (hostActivity instanceof HomeActivity) {
            targetActivity = (HomeActivity) hostActivity;
        } else {
            targetActivity = null;
        }
        if (targetActivity != null) {
            // Creates the shared connection object on first use.
            if (BleOtaConnection.instance == null) {
                BleOtaConnection.instance = new BleOtaConnection();
            }
            BleOtaConnection instance = BleOtaConnection.instance;
            instance.connect(deviceInfo.device, targetActivity);
            // Cleared right after connect returns, and only when a HomeActivity host was found.
            AppState.connecting = false;
        }
    }

    /** A tap on the screen's background (HomeClickListener type 0): nothing to do on this screen. */
    public final void onActionClick() {
    }

    /**
     * One scan result, from ScanDelegate.listener. Each board is shown once while the screen is
     * resumed, in the next free slot counted from the randomly picked selectedIndex; the board
     * connected last (CONNECTED_UUID) is connected again at once. A device without a name gets no slot.
     */
    @Override
    public final void onDeviceFound(BluetoothDevice device) {
        String address = device.getAddress();
        // Each guard ends the call: the screen is not resumed, the device has no name, its address
        // is already shown, or all deviceCount slots are taken. This means repeated scan reports
        // for one device show it only once.
        if (!this.resumed || device.getName() == null || this.foundDevices.contains(address) || this.foundDevices.size() >= this.deviceCount) {
            return;
        }
        // Example: with selectedIndex 4, the first device takes slot 4 (foundDevice5), the second
        // takes 5, and the third takes (4 + 2) % 6 = 0 (foundDevice1). Since size is below
        // deviceCount here, no slot is used twice before the next clear.
        int slot = (this.selectedIndex + this.foundDevices.size()) % this.deviceCount;
        // Added before the slot is shown, so a later repeat report is rejected by the contains
        // check.
        this.foundDevices.add(address);
        FrameLayout[] frames = {this.binding.foundDevice1, this.binding.foundDevice2, this.binding.foundDevice3,
                this.binding.foundDevice4, this.binding.foundDevice5, this.binding.foundDevice6};
        TextView[] titles = {this.binding.foundDeviceTitle1, this.binding.foundDeviceTitle2, this.binding.foundDeviceTitle3,
                this.binding.foundDeviceTitle4, this.binding.foundDeviceTitle5, this.binding.foundDeviceTitle6};
        // String.equals returns false when no value is stored (null), so in that case the device
        // is shown without auto-connecting.
        boolean reconnect = address.equals(AppSyncManager.instance.getValue("CONNECTED_UUID"));
        showFoundDevice(frames[slot], titles[slot], new DeviceInfo(device.getName(), device), reconnect);
    }
}
