/*
 * Exercises the firmware screen against files published to the host's API. firmwareIntent pairs
 * the board, registers its model and taps the settings row that starts UpdateFirmwareActivity;
 * open builds that activity from the same intent as often as a test needs. update waits for the
 * screen to offer a newer file and taps Update. It then checks the exact bytes the board stored,
 * the success toast and the version read after the board reconnects. Failures come from removing
 * the published file or blocking the app's local copy, and each must leave the board without an
 * image.
 */
package com.dalnolio.iled.android.ui.updatefw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.constant.AppState;
import app.constant.FragmentHolder;
import app.firmware.UpdateFirmwareInfoFragment;
import app.model.SettingItem;
import app.settings.SettingFragment;
import board.LedBoard;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.home.HomeActivity;
import host.Host;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The firmware screen opened from the settings of a paired board, with the API stand-in's files. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * Tests set its firmwareVersion before pairing, so the screen reads that value as the current
     * version.
     */
    private final LedBoard board = new LedBoard();
    private HomeActivity home;

    @After
    public void tearDown() {
        Host.endProcess();
    }

    /** Pairs with the board from the scan page, opens settings and taps the firmware row; returns its intent. */
    private Intent firmwareIntent() throws Exception {
        Host.boot();
        home = Host.launch().get();
        Host.advertise(board);
        Host.boardSlot(home).performClick();
        Host.run(3000);
        // The model is registered under the key the app read while pairing, so the API can match
        // files published for BOARD_TYPE.
        Host.api().setDeviceModel(AppState.deviceConfig.deviceKey, String.valueOf(LedBoard.BOARD_TYPE));
        shadowOf(home).clickMenuItem(R.id.menuSettings);
        Host.run(1000);
        SettingFragment settings = (SettingFragment) FragmentHolder.current;
        List<SettingItem> rows = (List<SettingItem>) settings.settingItems.payload;
        // Row 1 is tapped first; the title check that follows confirms the tap hit the firmware
        // row.
        settings.listView.performItemClick(null, 1, 1);
        assertEquals(settings.getString(R.string.menu_mode_title_updateFirmware), rows.get(1).title);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UpdateFirmwareActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static UpdateFirmwareInfoFragment open(Intent intent) {
        // Each call builds a new activity from the same intent, so a test can reopen the screen
        // after an update.
        UpdateFirmwareActivity activity = Robolectric.buildActivity(UpdateFirmwareActivity.class, intent).setup().get();
        Host.idle();
        return (UpdateFirmwareInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.updateFWFragmentContainer);
    }

    /** Runs the clock until the condition holds, giving the app's request threads at least 15 s of real time. */
    private static void runUntil(BooleanSupplier condition) throws Exception {
        // Up to 300 rounds of 50 ms simulated plus 50 ms real time give 15 s of each. The real
        // sleep lets request threads run, and the final assert fails the test if the time runs
        // out.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Host.run(50);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Publishes a file of the given version and size for the board's type; returns its bytes. */
    private byte[] publish(String version, int size) throws Exception {
        byte[] image = new byte[size];
        // Seeding with the size makes the bytes repeatable. The returned array is compared with
        // what the board stored.
        new Random(size).nextBytes(image);
        Host.api().addFirmware(String.valueOf(LedBoard.BOARD_TYPE), version, image);
        return image;
    }

    /** Opens the firmware screen, which must offer the newest file, and updates the board to it. */
    private void update(Intent intent, String current, String newest, byte[] image) throws Exception {
        UpdateFirmwareInfoFragment info = open(intent);
        runUntil(() -> info.currentMode == FirmwareState.NEW_VERSION);
        assertEquals(current, info.currentFwText.getText().toString());
        assertEquals(newest, info.newFwText.getText().toString());

        UpdateFirmwareActivity screen = (UpdateFirmwareActivity) info.requireActivity();
        info.updateButton.performClick();
        // The screen finishes after an upload whether it succeeded or failed, so only the toast
        // tells the two apart.
        runUntil(screen::isFinishing);
        assertArrayEquals(image, board.firmwareImage);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.update_firmware_success)));
        // The board restarts in the new firmware; the app connects to it again and reads its version.
        runUntil(() -> newest.equals(AppState.deviceConfig.firmwareVersion));
    }

    @Test
    public void eachUpdateGetsTheNewestFileUntilNoneIsNewer() throws Exception {
        board.firmwareVersion = new short[]{3, 8};
        Intent intent = firmwareIntent();
        // 3.10 is offered over 3.8, and 3.11 over 3.10, so versions are compared part by part as
        // numbers. Compared as text, 3.10 would sort below 3.8.
        update(intent, "3.8", "3.10", publish("3.10", 3333));
        update(intent, "3.10", "3.11", publish("3.11", 5000));
        UpdateFirmwareInfoFragment info = open(intent);
        // Once 3.11 is installed nothing newer is published, so the screen settles on
        // NO_NEW_VERSION and hides Update.
        runUntil(() -> info.currentMode == FirmwareState.NO_NEW_VERSION);
        assertEquals("3.11", info.currentFwText.getText().toString());
        assertEquals(View.VISIBLE, info.noNewVersionContainer.getVisibility());
        assertEquals(View.GONE, info.updateButton.getVisibility());
    }

    /** Taps Update on the screen offering a newer file and expects the screen to close with the failure notice. */
    private void updateFails(UpdateFirmwareInfoFragment info) throws Exception {
        UpdateFirmwareActivity screen = (UpdateFirmwareActivity) info.requireActivity();
        info.updateButton.performClick();
        runUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.update_firmware_failed), ShadowToast.getTextOfLatestToast());
        // A null image shows that nothing reached the board.
        assertNull(board.firmwareImage);
    }

    @Test
    public void aFileNotDownloadedOrNotWrittenFailsTheUpdate() throws Exception {
        board.firmwareVersion = new short[]{3, 8};
        Intent intent = firmwareIntent();
        // The offered file is gone from the server when the download asks for it.
        File published = Host.api().addFirmware(String.valueOf(LedBoard.BOARD_TYPE), "3.10", new byte[3333]);
        UpdateFirmwareInfoFragment info = open(intent);
        runUntil(() -> info.currentMode == FirmwareState.NEW_VERSION);
        // The offer is already on screen before the file is removed.
        assertTrue(published.delete());
        updateFails(info);
        // The file is back, but a folder stands where the app writes its copy.
        byte[] image = publish("3.10", 3333);
        File copy = new File(home.getExternalFilesDir(null), "bin.bin");
        // mkdirs turns bin.bin into a folder, so writing the downloaded copy there fails.
        assertTrue(copy.mkdirs());
        UpdateFirmwareInfoFragment again = open(intent);
        runUntil(() -> again.currentMode == FirmwareState.NEW_VERSION);
        updateFails(again);
        // The failed attempt leaves no wake lock held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // With the folder gone the same file goes through.
        assertTrue(copy.delete());
        // The same intent still shows 3.8, since neither failed attempt changed the board.
        update(intent, "3.8", "3.10", image);
    }

    @Test
    public void withTheBoardGoneItShowsNotConnected() throws Exception {
        Intent intent = firmwareIntent();
        board.goAway();
        Host.run(500);
        // The state is read straight after open, with no runUntil, so the screen decides it is not
        // connected without waiting on any request.
        UpdateFirmwareInfoFragment info = open(intent);
        assertEquals(FirmwareState.NOT_CONNECTED, info.currentMode);
        assertEquals(View.VISIBLE, info.notConnectedContainer.getVisibility());
    }
}
