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
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import api.ApiServer;
import board.LedBoard;
import ble.scan.ScanBleFragment;

import com.dalnolio.iled.android.R;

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
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static ApiServer api;
    private static ActivityController<HomeActivity> launched;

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
        // Permissions are granted outright here, while on Android these runtime permissions need
        // the user's consent through a system dialog.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
        // Only this one provider is started here, while Android starts every content provider the
        // manifest declares when the process starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        api();
    }

    public static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Ends the app's process: its process-wide objects are gone when the next test starts it. */
    public static void endProcess() {
        if (launched != null) {
            // The activity goes first: it leaves the event bus and the process lifecycle's count.
            Lifecycle.State state = launched.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                launched.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                launched.stop();
            }
            launched.destroy();
            launched = null;
        }
        if (api != null) {
            // The next test starts with no device records, keys or firmware files.
            api.clear();
        }
        // Only the statics listed below are reset, unlike a real process end, which drops every
        // static field the app holds.
        app.constant.FragmentHolder.current = null;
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
        launched = controller;
        idle();
        return controller;
    }

    /**
     * The radio hears the board's advertisement: every running scan gets it, and so do later scans.
     * The board learns the version of a received image from the API's published files.
     */
    public static void advertise(LedBoard board) {
        board.publishedVersion = api::versionOf;
        ShadowBluetoothLeScanner radio = shadowOf(adapter().getBluetoothLeScanner());
        ScanResult result = board.scanResult();
        radio.addScanResult(result);
        for (ScanCallback scan : radio.getScanCallbacks()) {
            // Every registered callback gets the result whatever its scan's filters and settings,
            // unlike Android, which delivers only results that match a scan's filters.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle();
    }

    /** The scan page's slot that shows the board (the one slot shown), as the user sees it. */
    public static View boardSlot(HomeActivity home) {
        ScanBleFragment scan = (ScanBleFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        View[] slots = {scan.binding.foundDevice1, scan.binding.foundDevice2, scan.binding.foundDevice3,
                scan.binding.foundDevice4, scan.binding.foundDevice5, scan.binding.foundDevice6};
        TextView[] titles = {scan.binding.foundDeviceTitle1, scan.binding.foundDeviceTitle2, scan.binding.foundDeviceTitle3,
                scan.binding.foundDeviceTitle4, scan.binding.foundDeviceTitle5, scan.binding.foundDeviceTitle6};
        View found = null;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].getVisibility() == View.VISIBLE) {
                if (found != null || !LedBoard.NAME.contentEquals(titles[i].getText())) {
                    throw new AssertionError("expected one slot showing " + LedBoard.NAME);
                }
                found = slots[i];
            }
        }
        if (found == null) {
            throw new AssertionError("no slot shows the board");
        }
        return found;
    }

    /** Runs the clock in 100 ms steps until the condition holds; fails after 20 s of clock time. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for: " + what);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run for a while in small steps, with the app's own threads running too. */
    public static void run(long millis) throws InterruptedException {
        // Each 50 ms step of looper time costs only 5 ms of real time, so the app's own threads
        // get far less time than the main looper's clock shows.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Draws what the activity's window shows into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window is drawn at a fixed 1080 by 1920 size, whatever display the activity was set
        // up for.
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
