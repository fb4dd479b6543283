/*
 * Handles a click on a scan-screen control chosen by an integer kind given at construction. Kind 0
 * forwards to the fragment's action handler. Any other value returns to the home screen and clears
 * the listed devices.
 */
package ble.scan;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalnolio.iled.android.ui.home.HomeActivity;

public final class HomeClickListener implements View.OnClickListener {

    public HomeClickListener(ScanBleFragment fragment, int kind) {
        this.type = kind;
        this.fragment = fragment;
    }

    public final int type;

    public final ScanBleFragment fragment;

    @Override
    public final void onClick(View view) {
        // Only 0 is singled out, so every nonzero kind takes the home path.
        switch (type) {
            case 0: {
                fragment.onActionClick();
                break;
            }
            default:
            {
                FragmentActivity host = fragment.requireActivity();
                HomeActivity activity = null;
                // If the host is not a HomeActivity, showHome is skipped, but the devices are
                // still hidden.
                if (host instanceof HomeActivity) activity = (HomeActivity) host;
                if (activity != null) activity.showHome();
                fragment.hideAllDevices();
            }
        }
    }
}
