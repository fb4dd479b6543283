/*
 * Runs one of four BLE actions chosen by mode, so one Runnable type can be posted or scheduled for
 * each. Mode 0 stops the scan, 1 starts one and schedules the 30 s timeout, 2 asks the current
 * GATT to discover services, and any other value closes the GATT. Scan start and stop share
 * BleManager.scanState, which keeps scans from overlapping.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;

import app.constant.ActivationUtils;

import logging.Logger;

public final class BleTask implements Runnable {
    public final int mode;
    public final BleManager owner;

    public BleTask(BleManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BleManager manager = owner;
                Logger.instance.info("========================== STOP SCAN ==========================");
                // Resetting scanState to 2 lets the next mode 1 run start a scan.
                manager.scanState = 2;
                // The scanner is stopped only while Bluetooth is on, but scanState is reset either
                // way.
                if (manager.isBluetoothOn()) {
                    BluetoothLeScanner bluetoothLeScanner = manager.scanner;
                    bluetoothLeScanner.stopScan(manager.scanCallback);
                }
                return;
            }
            case 1: {
                BleManager manager = owner;
                int scanState = manager.scanState;
                // scanState 2 means idle. Setting it to 1 turns repeat mode 1 runs into no-ops
                // until the stop task or the 30 s DelayedTask sets it back to 2.
                if (scanState == 2) {
                    Logger.instance.info("========================== START SCAN ==========================");
                    manager.scanState = 1;
                    BluetoothLeScanner bluetoothLeScanner = manager.scanner;
                    bluetoothLeScanner.startScan(manager.scanCallback);
                    ActivationUtils.schedule(30000, new DelayedTask(manager, 0));
                }
                return;
            }
            case 2: {
                BleManager manager = owner;
                BluetoothGatt bluetoothGatt = manager.gatt;
                // A null gatt, as left by the close mode, makes this a no-op.
                if (bluetoothGatt != null) {
                    bluetoothGatt.discoverServices();
                }
                return;
            }
            default: {
                BleManager manager = owner;
                BluetoothGatt bluetoothGatt = manager.gatt;
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    // Clearing the field makes later discover and close runs find no connection
                    // and do nothing.
                    manager.gatt = null;
                    return;
                }
                return;
            }
        }
    }
}
