/*
 * A stand-in for the Android device that hosts the app, on Robolectric: it does what the system
 * does before and around the app (grants the permissions, powers the Bluetooth radio, starts the
 * manifest's providers, resolves the HTTP API host to the API stand-in) and relays the radio's
 * advertisements to the app's scan. Used by the start command and the tests.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import api.ApiServer;
import board.LedBoard;

import com.dalnolio.iled.android.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static ApiServer api;

    private Host() {
    }

    /** The HTTP API stand-in on 127.0.0.1:80, started once per process. */
    public static synchronized ApiServer api() throws IOException {
        if (api == null) {
            api = new ApiServer(80, new File("target/api-firmware"));
            api.start();
        }
        return api;
    }

    /** Gets the device ready the way the system does before the launcher activity starts. */
    public static void boot() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        api();
    }

    public static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Ends the app's process: its process-wide objects are gone when the next test starts it. */
    public static void endProcess() {
        app.ble.BleManager.instance = null;
        app.net.RequestClient.instance = null;
        app.constant.AppSyncManager.instance = null;
        app.ble.MavlinkBleHandler.instance = null;
        app.ble.ScanDelegate.instance = null;
        app.ble.BleOtaConnection.instance = null;
        app.constant.MavlinkParser.instance = null;
        app.constant.AppState.deviceConfig = new app.model.DeviceConfig();
        app.constant.AppState.connectedDeviceInfo.deviceName = null;
        app.constant.AppState.connectedDeviceInfo.deviceUUID = null;
        app.constant.AppState.newBoard = false;
        app.constant.AppState.updating = false;
        app.constant.AppState.deviceMode = app.ble.DeviceMode.APPLICATION_MODE;
    }

    /** Starts the manifest's launcher activity. */
    public static ActivityController<HomeActivity> launch() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    /** The radio hears the board's advertisement: every running scan gets it, and so do later scans. */
    public static void advertise(LedBoard board) {
        ShadowBluetoothLeScanner radio = shadowOf(adapter().getBluetoothLeScanner());
        ScanResult result = board.scanResult();
        radio.addScanResult(result);
        for (ScanCallback scan : radio.getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run for a while in small steps, with the app's own threads running too. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Draws what the activity's window shows into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
