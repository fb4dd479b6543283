/*
 * Holds the views of the device scan screen, all passed in by the caller and stored unchanged in
 * final fields. Six device slots come with six title labels paired by the same number, beside the
 * phone image, the pulse layout, the reload button and the screen title.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.april21dev.multipulseanimation.MultiPulseLayout;
import com.dalnolio.iled.android.custom.TextView.HelveticaNeueTextViewUltraLight;

/** The views of layout fragment_scan_ble that ScanBleFragment binds. */
public final class ScanBleBinding {
    public final ConstraintLayout root;
    /**
     * Slot 1 of six; foundDeviceTitle1 is its label, and so on through 6, so showing a device
     * means using the slot and the title with the same number.
     */
    public final FrameLayout foundDevice1;
    public final FrameLayout foundDevice2;
    public final FrameLayout foundDevice3;
    public final FrameLayout foundDevice4;
    public final FrameLayout foundDevice5;
    public final FrameLayout foundDevice6;
    public final HelveticaNeueTextViewUltraLight foundDeviceTitle1;
    public final HelveticaNeueTextViewUltraLight foundDeviceTitle2;
    public final HelveticaNeueTextViewUltraLight foundDeviceTitle3;
    public final HelveticaNeueTextViewUltraLight foundDeviceTitle4;
    public final HelveticaNeueTextViewUltraLight foundDeviceTitle5;
    public final HelveticaNeueTextViewUltraLight foundDeviceTitle6;
    public final ImageView phoneImage;
    /**
     * A MultiPulseLayout from an outside library; this binding only holds it and starts no
     * animation.
     */
    public final MultiPulseLayout rippleView;
    public final Button scanBLEReloadButton;
    public final HelveticaNeueTextViewUltraLight scanTitle;
    /**
     * FragmentHomeBinding has a field of the same name, but this one belongs to the scan layout.
     */
    public final LinearLayout settingContainerId;

    /**
     * Every argument is stored as given, with no lookup or null check; the twelve slot and title
     * parameters share two types, so a swapped pair compiles and binds the wrong view.
     */
    public ScanBleBinding(ConstraintLayout root, FrameLayout foundDevice1, FrameLayout foundDevice2,
            FrameLayout foundDevice3, FrameLayout foundDevice4, FrameLayout foundDevice5,
            FrameLayout foundDevice6, HelveticaNeueTextViewUltraLight foundDeviceTitle1,
            HelveticaNeueTextViewUltraLight foundDeviceTitle2, HelveticaNeueTextViewUltraLight foundDeviceTitle3,
            HelveticaNeueTextViewUltraLight foundDeviceTitle4, HelveticaNeueTextViewUltraLight foundDeviceTitle5,
            HelveticaNeueTextViewUltraLight foundDeviceTitle6, ImageView phoneImage, MultiPulseLayout rippleView,
            Button scanBLEReloadButton, HelveticaNeueTextViewUltraLight scanTitle, LinearLayout settingContainerId) {
        this.root = root;
        this.foundDevice1 = foundDevice1;
        this.foundDevice2 = foundDevice2;
        this.foundDevice3 = foundDevice3;
        this.foundDevice4 = foundDevice4;
        this.foundDevice5 = foundDevice5;
        this.foundDevice6 = foundDevice6;
        this.foundDeviceTitle1 = foundDeviceTitle1;
        this.foundDeviceTitle2 = foundDeviceTitle2;
        this.foundDeviceTitle3 = foundDeviceTitle3;
        this.foundDeviceTitle4 = foundDeviceTitle4;
        this.foundDeviceTitle5 = foundDeviceTitle5;
        this.foundDeviceTitle6 = foundDeviceTitle6;
        this.phoneImage = phoneImage;
        this.rippleView = rippleView;
        this.scanBLEReloadButton = scanBLEReloadButton;
        this.scanTitle = scanTitle;
        this.settingContainerId = settingContainerId;
    }
}
