package ble.scan;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalnolio.iled.android.ui.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeClickListener implements View.OnClickListener {

    public HomeClickListener(ScanBleFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    public final int type;

    public final ScanBleFragment fragment;

    @Override
    public final void onClick(View view) {
        int A = ScanBleFragment.STATE_NONE;
        // Type 0 runs the fragment's action. Any other value returns to home.
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onActionClick();
                break;
            }
            default:
            {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity host = fragment.requireActivity();
                HomeActivity activity = null;
                // If the host is not a HomeActivity, showHome is skipped but devices are still
                // hidden.
                if (host instanceof HomeActivity) activity = (HomeActivity) host;
                if (activity != null) activity.showHome();
                fragment.hideAllDevices();
            }
        }
    }
}
