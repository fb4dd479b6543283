package app.ble;

import android.bluetooth.BluetoothDevice;

import config.Options;

/**
 * Relays found devices to whichever listener is currently set. The constructor ignores its
 * options.
 */
public final class ScanDelegate implements DeviceListener {
    public static ScanDelegate instance;
    public DeviceListener listener;

    public ScanDelegate(Options options) {
    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {
        DeviceListener deviceListener = this.listener;
        // With no listener set, found devices are discarded.
        if (deviceListener != null) {
            deviceListener.onDeviceFound(bluetoothDevice);
        }
    }
}
