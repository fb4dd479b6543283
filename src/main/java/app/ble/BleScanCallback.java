/*
 * Receives Android BLE scan events for a BleManager. Each scan result's device goes to the
 * manager's current session listener, and a failed registration triggers a notification on the
 * main thread followed by an adapter restart.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import logging.Logger;

public final class BleScanCallback extends ScanCallback {
    public final BleManager manager;

    public BleScanCallback(BleManager bleManager) {
        this.manager = bleManager;
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        Logger.instance.debug("onScanFailed = " + errorCode);
        // After a failed registration the adapter is turned off and on again.
        if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            // The manager is notified before the adapter is cycled. Each adapter step is skipped
            // when the manager holds no adapter.
            this.manager.notifyOnMainThread();
            BluetoothAdapter adapter = this.manager.adapter;
            if (adapter != null) {
                adapter.disable();
            }
            BluetoothAdapter adapter2 = this.manager.adapter;
            if (adapter2 != null) {
                adapter2.enable();
            }
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult scanResult) {
        super.onScanResult(callbackType, scanResult);
        // Results that arrive while no session is set are dropped.
        DeviceListener session = this.manager.session;
        if (session != null) {
            BluetoothDevice device = scanResult.getDevice();
            session.onDeviceFound(device);
        }
    }
}
