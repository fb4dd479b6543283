/*
 * Immutable pair of a board's display name and its BluetoothDevice.
 */
package app.model;

import android.bluetooth.BluetoothDevice;

/** A board the scan found, as the scan screen shows it in a slot and connects to it. */
public final class DeviceInfo {
    public final String name;
    public final BluetoothDevice device;

    public DeviceInfo(String name, BluetoothDevice device) {
        this.name = name;
        this.device = device;
    }
}
