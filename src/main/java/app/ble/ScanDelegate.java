/*
 * A forwarding DeviceListener with a static instance slot. Devices found while listener is null
 * are dropped, and replacing listener redirects all later results.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Relays found devices to whichever listener is currently set.
 */
public final class ScanDelegate implements DeviceListener {
    public static ScanDelegate instance;
    public DeviceListener listener;

    public ScanDelegate() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {
        DeviceListener deviceListener = this.listener;
        if (deviceListener != null) {
            deviceListener.onDeviceFound(bluetoothDevice);
        }
    }
}
