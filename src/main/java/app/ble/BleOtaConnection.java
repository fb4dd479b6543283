/*
 * Tracks one BLE connection attempt as an integer state and assembles a 32-byte packet from
 * notifications. connect registers this object as BleManager's listener, drops any old link and
 * starts the GATT connection after a delay. onConnectionChanged moves state 1 to 2, or to 6 when
 * the link is lost. onData collects two 20-byte notifications into buffer and then hands it to the
 * Callback.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import app.constant.ActivationUtils;

import logging.Logger;

import java.util.Objects;

public final class BleOtaConnection implements TransferListener {
    /**
     * Receives the finished packet and disconnect events; when null, both events are dropped.
     */
    public Callback callback;
    /**
     * Values used here: 6 idle or disconnected, 1 connecting, 2 connected, 3 checking for the
     * 8-byte reply, 4 collecting the packet, 5 packet delivered.
     */
    public int state;
    public static BleOtaConnection instance;

    /**
     * The same array is passed to the callback each time, not a copy.
     */
    public final byte[] buffer;
    /**
     * Bytes collected so far: 0, 20 or 32. Only connect resets it, so once it reaches 32 later
     * notifications are ignored until the next connect.
     */
    public int bufferLength;

    public BleOtaConnection() {
        this.buffer = new byte[32];
        this.state = 6;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onWriteComplete() {

    }

    public final boolean connect(BluetoothDevice device, Callback callback) {
        Objects.requireNonNull(device);
        // A second connect while state is 1 is refused and returns false; any other state starts
        // over.
        if (state != 1) {
            BleManager instance = BleManager.instance;
            instance.setCallback(this);

            this.callback = callback;
            this.state = 1;
            this.bufferLength = 0;
            Logger.instance.debug("connect to device " + device.getName());

            BleManager bleManager = BleManager.instance;
            bleManager.disconnect();
            bleManager.device = device;
            // The 1000 ms delay follows the disconnect above; the BoundCallback then posts a
            // GattTask for this device on the main looper.
            ActivationUtils.schedule(1000, new BoundCallback(bleManager, device));
            return true;
        }
        return false;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        if (connected) {
            if (this.state == 1) {
                this.state = 2;
            }
        } else {
            this.state = 6;
            if (callback != null) {
                this.callback.onDisconnected();
            }
        }
    }

    @Override
    public void onData(byte[] data) {
        // Subtracting one makes mode 2 mean state 3 and mode 3 mean state 4.
        int mode = this.state - 1;
        if (mode != 2) {
            if (mode == 3) {
                if (this.bufferLength == 0) {
                    // Notifications of any other length are skipped, so the first piece must be
                    // exactly 20 bytes.
                    if (data.length == 20) {
                        System.arraycopy(data, 0, this.buffer, 0, 20);
                        this.bufferLength = 20;
                    }
                } else if (this.bufferLength == 20 && data.length == 20) {
                    // Only the first 12 bytes of the second notification fit, so 20 + 12 = 32.
                    System.arraycopy(data, 0, this.buffer, 20, 12);
                    this.bufferLength = 32;
                    byte[] major = new byte[1], minor = new byte[1];
                    System.arraycopy(data, 18, major, 0, 1);
                    System.arraycopy(data, 19, minor, 0, 1);
                    String majorHex = ActivationUtils.byteToString(major);
                    String minorHex = ActivationUtils.byteToString(minor);
                    String versionStr = majorHex + "." + minorHex;
                    this.state = 5;
                    if (this.callback != null) {
                        this.callback.onPacket(buffer);
                    }
                }
            }
        } else if (data.length == 8 && data[6] == 13 && data[7] == 10) {
            this.state = 4;
        }
    }

    public interface Callback {
        void onPacket(byte[] data);

        void onDisconnected();
    }
}
