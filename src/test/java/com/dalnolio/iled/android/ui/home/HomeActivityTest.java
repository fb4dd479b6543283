package com.dalnolio.iled.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import app.led.LedSettingsFragment;
import board.LedBoard;
import ble.scan.ScanBleFragment;
import com.dalnolio.iled.android.R;
import host.Host;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the scan page lists the board, a tap pairs it, and losing the link brings the scan page back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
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
        assertEquals(1, board.received.get(0).msgId);
        return controller;
    }

    @Test
    public void tappingTheSlotPairsAndTheBoardGoingAwayBringsTheScanPageBack() throws Exception {
        ActivityController<HomeActivity> controller = launchAndPair();
        board.goAway();
        Host.run(1000);
        assertTrue(page(controller.get()) instanceof ScanBleFragment);
    }

    @Test
    public void goingToTheBackgroundDisconnects() throws Exception {
        ActivityController<HomeActivity> controller = launchAndPair();
        controller.pause().stop();
        Host.run(1500);
        assertFalse(shadowOf(board.gatt()).isConnected());
        assertTrue(page(controller.get()) instanceof ScanBleFragment);
    }
}
