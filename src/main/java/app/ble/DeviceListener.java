/*
 * Single-method callback through which scan code passes each found Bluetooth device.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

public interface DeviceListener {
    void onDeviceFound(BluetoothDevice bluetoothDevice);
}
