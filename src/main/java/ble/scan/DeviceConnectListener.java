/*
 * Handles a tap on a found-device view. It asks the scan fragment to animate that view, shows a
 * short toast naming the device, and then has the fragment start the connection. The fragment,
 * view and device are fixed when the listener is built.
 */
package ble.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.model.DeviceInfo;

import com.dalnolio.iled.android.R;

public final class DeviceConnectListener implements View.OnClickListener {

    public DeviceConnectListener(ScanBleFragment fragment, FrameLayout foundDevice, DeviceInfo device) {
        this.fragment = fragment;
        this.foundDevice = foundDevice;
        this.device = device;

    }

    public final ScanBleFragment fragment;

    public final FrameLayout foundDevice;
    public final DeviceInfo device;

    @Override
    public final void onClick(View view) {
        fragment.animateDeviceFound(foundDevice);
        // The localized prefix is joined straight to the device name, with no separator added
        // here.
        String toastNote =
                fragment.getString(R.string.connect_to_device) + device.name;
        Toast toast = Toast.makeText(fragment.requireContext(), toastNote, Toast.LENGTH_SHORT);
        toast.show();
        fragment.connectToDevice(device);
    }
}
