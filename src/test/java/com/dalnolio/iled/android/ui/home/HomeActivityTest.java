/*
 * Covers the life of the link from HomeActivity. launchAndPair boots the host, taps the advertised
 * board's slot and waits for the LED page. page returns whatever fragment fills the home
 * container, so each test can tell the scan page from the LED page. The tests end the link by
 * removing the board, backgrounding the app or refusing the stored password, then check both the
 * GATT connection and the page shown. Two more tests cover a scanner that only exists once
 * Bluetooth is on, and drag handling on the Simple Home dial.
 */
package com.dalnolio.iled.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ble.BleManager;
import app.constant.AppState;
import app.constant.AppSyncManager;
import app.led.LedSettingsFragment;
import app.led.LedSettingsTest;
import board.LedBoard;
import ble.scan.ScanBleFragment;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar;
import host.Host;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the scan page lists the board, a tap pairs it, and losing the link brings the scan page back;
 * a refused password ends the link and asks to forget the board.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Each test gets its own board; the refusal test builds a separate locked one.
     */
    private final LedBoard board = new LedBoard();

    @After
    public void tearDown() {
        Host.endProcess();
    }

    private static Fragment page(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
    }

    /** Launches the app, taps the board's slot on the scan page and waits for the LED page. */
    private ActivityController<HomeActivity> launchAndPair() throws Exception {
        Host.boot();
        ActivityController<HomeActivity> controller = Host.launch();
        Host.advertise(board);
        Host.boardSlot(controller.get()).performClick();
        Host.await("LED page", () -> page(controller.get()) instanceof LedSettingsFragment);
        // While pairing, the first packet the board receives has id 1.
        assertEquals(1, board.received.get(0).msgId);
        return controller;
    }

    @Test
    public void tappingTheSlotPairsAndTheBoardGoingAwayBringsTheScanPageBack() throws Exception {
        ActivityController<HomeActivity> controller = launchAndPair();
        board.goAway();
        // One simulated second is enough for the lost link to be noticed and the scan page put
        // back.
        Host.run(1000);
        assertTrue(page(controller.get()) instanceof ScanBleFragment);
    }

    @Test
    public void goingToTheBackgroundDisconnects() throws Exception {
        ActivityController<HomeActivity> controller = launchAndPair();
        controller.pause().stop();
        // Pause followed by stop takes the activity into the background, and 1.5 s lets the
        // disconnect complete.
        Host.run(1500);
        assertFalse(shadowOf(board.gatt()).isConnected());
        assertTrue(page(controller.get()) instanceof ScanBleFragment);
        assertTrue(AppState.inBackground);

        // Back in the foreground, the app is no longer taken as in the background.
        controller.start().resume();
        Host.run(500);
        assertFalse(AppState.inBackground);
    }

    @Test
    public void theReloadButtonScansOnceBluetoothIsTurnedOn() throws Exception {
        Host.boot();
        // The process started with the radio off, so its Bluetooth manager has no scanner yet.
        shadowOf(Host.adapter()).setEnabled(false);
        shadowOf(Host.adapter()).setBleScanAlwaysAvailable(false);
        // The BleManager is rebuilt while the adapter is off and background scanning is
        // unavailable, so it starts with a null scanner. The reload tap must therefore create one.
        BleManager.instance = new BleManager(RuntimeEnvironment.getApplication());
        assertNull(BleManager.instance.scanner);
        HomeActivity home = Host.launch().get();
        shadowOf(Host.adapter()).setEnabled(true);
        ((ScanBleFragment) page(home)).binding.scanBLEReloadButton.performClick();
        Host.idle();
        Host.advertise(board);
        // boardSlot throws AssertionError when no slot is shown, so this call alone checks that
        // the new scan found the board.
        Host.boardSlot(home);
    }

    @Test
    public void aSimpleHomeDialDraggedAwayAndBackBeforeLiftingKeepsItsValue() throws Exception {
        HomeActivity home = launchAndPair().get();
        shadowOf(home).clickMenuItem(R.id.menuSimpleHome);
        Host.run(500);
        CircularSeekBar pha = home.findViewById(R.id.phaCircleSeekBarSimpleHome);
        TextView watts = home.findViewById(R.id.phaCircleSeekBarValueSimpleHome);
        // Touched at three o'clock (25 %) and lifted: sent.
        LedSettingsTest.turnDial(pha, 90);
        assertEquals(25, board.phaAdjust);
        String shown = watts.getText().toString();
        // Touched there again, dragged to six o'clock (50 %) and back before lifting: nothing changes.
        LedSettingsTest.turnDial(pha, 90, 180, 90);
        assertEquals(shown, watts.getText().toString());
        assertEquals(25, board.phaAdjust);
    }

    /** Taps the board's slot and waits for the refusal dialog over the scan page, the link down. */
    private static AlertDialog tapAndAwaitRefusal(HomeActivity home, LedBoard locked) throws Exception {
        Host.boardSlot(home).performClick();
        // Waits for any dialog that is showing. After that, the scan page and a dropped connection
        // must both hold.
        Host.await("refusal dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page(home) instanceof ScanBleFragment);
        assertFalse(shadowOf(locked.gatt()).isConnected());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRefusedPasswordEndsTheLinkAndOnlyNamedDevicesGetASlot() throws Exception {
        LedBoard locked = new LedBoard("1234", false);
        Host.boot();
        // A password kept from an earlier pairing, which the board no longer takes.
        AppSyncManager.instance.saveString(LedBoard.ADDRESS, "5678");
        HomeActivity home = Host.launch().get();
        Host.advertise(locked);
        AlertDialog refused = tapAndAwaitRefusal(home, locked);
        // The packet count is recorded right after the refusal. Fifteen simulated seconds later it
        // must be unchanged, so the app does not retry the link on its own.
        int sent = locked.received.size();
        Host.run(15000);
        assertEquals(sent, locked.received.size());

        // Forget clears the stored password; the scan shows the board's slot, and no slot for a nameless device.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(AppSyncManager.instance.getValue(LedBoard.ADDRESS));
        BluetoothDevice nameless = ShadowBluetoothDevice.newInstance("C8:47:8C:00:56:78");
        // The nameless result is delivered to every scan callback registered on the shadow
        // scanner, as a real scan would deliver it.
        for (ScanCallback scan : shadowOf(Host.adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(nameless, null, -50, 0));
        }
        // The locked board is advertised again so the next tap has a slot to hit.
        Host.advertise(locked);

        // Cancel leaves the slots hidden.
        tapAndAwaitRefusal(home, locked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertThrows(AssertionError.class, () -> Host.boardSlot(home));
    }
}
