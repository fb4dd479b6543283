/*
 * Starts a Bluetooth LE scan through the shared BleManager, with the shared ScanDelegate as its
 * session. When Bluetooth is off, the manager's session is cleared and observers are notified on
 * the main thread, then the delegate is installed anyway and run returns without scanning. When
 * Bluetooth is on, the scanner is fetched from the adapter once and cached, and a BleTask built
 * with 1 is posted to the main looper.
 */
package app.led;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.JsonReader;

import app.ble.BleManager;
import app.ble.BleTask;
import app.ble.ScanDelegate;
import app.constant.ActivationUtils;

import com.dalnolio.iled.android.ui.home.HomeActivity;


import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PlatformCallbacks implements ActivationUtils.ActivationCallback {
    public static final PlatformCallbacks ZERO = new PlatformCallbacks(0);
    public static final PlatformCallbacks ONE = new PlatformCallbacks(1);
    public static final PlatformCallbacks TWO = new PlatformCallbacks(2);
    public static final PlatformCallbacks THREE = new PlatformCallbacks(3);
    public static final PlatformCallbacks FOUR = new PlatformCallbacks(4);
    public static final PlatformCallbacks FIVE = new PlatformCallbacks(5);
    public static final PlatformCallbacks SIX = new PlatformCallbacks(6);
    public static final PlatformCallbacks SEVEN = new PlatformCallbacks(7);
    public final int variant;

    public PlatformCallbacks(int variant) {
        this.variant = variant;
    }

    @Override
    public final void run() {
        // The ScanDelegate is created on first use and kept in its static field, so every run
        // reuses one instance.
        if (ScanDelegate.instance == null) {
            ScanDelegate.instance = new ScanDelegate();
        }
        ScanDelegate scanDelegate = ScanDelegate.instance;
        BleManager bleManager = BleManager.instance;
        // The clear-and-notify happens before the delegate is assigned on the next line, so
        // observers see a null session at the moment they are told.
        if (!bleManager.isBluetoothOn()) {
            bleManager.session = null;
            bleManager.notifyOnMainThread();
        }
        bleManager.session = scanDelegate;
        if (!bleManager.isBluetoothOn()) {
            return;
        }
        // The scanner is fetched only after the on-check has passed and is then reused on later
        // runs.
        if (bleManager.scanner == null) {
            BluetoothAdapter bluetoothAdapter = bleManager.adapter;
            bleManager.scanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        Timber.d("startScanning()");
        // Posting to the main looper, rather than running inline, makes the scan start on the main
        // thread even when run is called elsewhere.
        new Handler(Looper.getMainLooper()).post(new BleTask(bleManager, 1));
    }
}
