/*
 * Robolectric tests that drive HomeActivity through its dialogs and menu. They cover warranty
 * activation and update, LED Audi key attachment, the firmware lookup after Audi activation, and
 * the switcher list. setUp boots the Host, takes its ApiServer and computes the key under which
 * the server keeps this board's record. Each test then pairs through pair or
 * pairAndActivateAudiBoard and checks the board's flags, the ApiServer records and AppState.
 * Helpers wait for dialogs by their button text, type into inputs and pick menu items as the
 * action bar would.
 */
package app.led;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.ApiServer;
import app.constant.AppState;
import app.constant.FragmentHolder;
import app.constant.HexFormatter;
import app.firmware.UpdateFirmwareInfoFragment;
import app.settings.SettingFragment;
import board.LedBoard;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.home.HomeActivity;
import com.dalnolio.iled.android.ui.updatefw.FirmwareState;
import com.dalnolio.iled.android.ui.updatefw.UpdateFirmwareActivity;
import com.shawnlin.numberpicker.NumberPicker;
import host.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Warranty activation and update, LED Audi activation and the device-kind list, through HomeActivity
 * with the board and API stand-ins. Board and records start unactivated.
 */
@RunWith(RobolectricTestRunner.class)
public class WarrantyTest {
    /**
     * pairAndActivateAudiBoard replaces this board, and pair always advertises whichever board the
     * field holds at that moment.
     */
    private LedBoard board = new LedBoard();
    private ApiServer api;
    /**
     * Formatted the way the app stores DeviceConfig.deviceKey, and used to look up ApiServer
     * records.
     */
    private String deviceKey;
    /**
     * Set by pair and used by the helpers for strings, menus and views.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        api = Host.api();
        deviceKey = HexFormatter.formatKey(board.key);
    }

    @After
    public void tearDown() {
        Host.endProcess();
    }

    private void pair() throws Exception {
        // Unlike pairAndActivate, no activation frame is sent here, so each test meets the app's
        // warranty dialog itself.
        home = Host.launch().get();
        Host.advertise(board);
        Host.boardSlot(home).performClick();
        Host.await("LED page", () -> FragmentHolder.current instanceof LedSettingsFragment);
    }

    /** The shown alert dialog whose positive button reads the given text, once it is up. */
    private AlertDialog awaitDialog(int buttonText) throws InterruptedException {
        String text = home.getString(buttonText);
        // Dialogs open asynchronously and several may appear during one test, so the wait checks
        // the positive button text of the newest one. contentEquals compares the CharSequence the
        // button returns.
        Host.await("dialog " + text, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Replaces the whole text of the EditText with that id inside the dialog.
     */
    private static void type(Dialog dialog, int input, String text) {
        ((EditText) dialog.findViewById(input)).setText(text);
    }

    /** Picks an item of the action bar's menu, which must be offered. */
    private void pick(int item) {
        // A fresh menu is run through create and prepare, so it has the visibility the activity
        // would set right now. assertTrue fails the test if the item is hidden.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(item).isVisible());
        home.onOptionsItemSelected(menu.findItem(item));
    }

    /** Opens the LED Audi dialog from the menu and presses Activate once the key is shown. */
    private Dialog attachAudiKey(String key) throws InterruptedException {
        pick(R.id.menuAudi);
        // Activate is pressed only once the dialog's text view shows the expected key.
        Host.await("key shown", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ledAudiTextView) != null
                && key.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ledAudiTextView)).getText()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.activateLedAudiButton).performClick();
        // Returned so callers can check that the dialog closes.
        return dialog;
    }

    @Test
    public void activatesTheWarrantyThenAsksForTheMissingPhone() throws Exception {
        pair();
        AlertDialog activation = awaitDialog(R.string.warranty_activate);
        // The plate is stored as typed, while the store comes back with an android- prefix.
        type(activation, R.id.warrantyPlateNumberInput, "59A-123.45");
        type(activation, R.id.warrantyStoreInput, "Shop 1");
        activation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting the dialog activates both the board and the server record.
        Host.await("board activated", () -> board.warrantyActive);
        ApiServer.Device record = api.getDevice(deviceKey);
        assertTrue(record.warrantyActive);
        assertEquals("59A-123.45", record.warrantyPlateNumber);
        assertEquals("android-Shop 1", record.warrantyStore);

        // The board's next status carries the activated flag: it is applied to the LED page, and
        // the record, which has no phone, opens the update dialog.
        board.phaAdjust = 42;
        board.sendStatus();
        AlertDialog update = awaitDialog(R.string.warranty_update);
        LedSettingsFragment led = (LedSettingsFragment) FragmentHolder.current;
        // progressToPhaValue converts progress the same way the page does, so the check does not
        // depend on the board type's watt range.
        assertEquals(led.progressToPhaValue(42) + "W",
                ((TextView) led.requireView().findViewById(R.id.phaCircleSeekBarValue)).getText().toString());
        type(update, R.id.warrantyPhoneInput, "0901234567");
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await("phone stored", () -> "0901234567".equals(api.getDevice(deviceKey).warrantyPhone));
        // The server stores the phone first. AppState gets it only once the answer has been
        // handled, so both are awaited.
        Host.await("update answered", () -> "0901234567".equals(AppState.deviceConfig.phoneNumber));
        assertTrue(api.getDevice(deviceKey).warrantyActive);
    }

    @Test
    public void anUpdateAnswerWithoutItsExpiryDateIsShownAsAFailure() throws Exception {
        pair();
        // Activation is submitted with empty fields, so the record has no phone and the next
        // status opens the update dialog.
        awaitDialog(R.string.warranty_activate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await("board activated", () -> board.warrantyActive);
        board.sendStatus();
        AlertDialog update = awaitDialog(R.string.warranty_update);
        type(update, R.id.warrantyPhoneInput, "0901234567");
        // Replaces the server's next answer with a JSON body that has no expiry field.
        api.answerNextWith("{\"warrantyEffectiveDate\": \"2025-01-01T00:00:00.000Z\"}");
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String failed = home.getString(R.string.bh_active_failed);
        Host.await("failure shown", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the activity still allows the warranty dialog to be shown.
        assertTrue(home.canShowWarranty);
    }

    @Test
    public void attachesTheAudiKeyOnceAndActivatesTheBoard() throws Exception {
        // The key is registered to this board's record before pairing.
        api.addAudiKey("AUDI-0001", deviceKey);
        pair();
        // The negative button leaves the warranty unactivated and clears the way for the Audi
        // dialog.
        awaitDialog(R.string.warranty_activate).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Dialog audi = attachAudiKey("AUDI-0001");
        AlertDialog result = awaitDialog(R.string.audi_activation_ok);
        assertEquals(home.getString(R.string.common_active_LED_Audi_success),
                ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertTrue(board.audiLedActive);
        assertEquals(deviceKey, api.getAudiKeyAttachment("AUDI-0001"));
        // OK on the result closes both dialogs and returns to the LED page.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(500);
        assertFalse(audi.isShowing());
        assertTrue(FragmentHolder.current instanceof LedSettingsFragment);

        // A second attachment of the same key is refused with a toast.
        attachAudiKey("AUDI-0001");
        String attached = home.getString(R.string.common_active_LED_Audi_error_alreadyattached);
        Host.await("already attached", () -> attached.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The Audi-capable board, its warranty and LED Audi activated through the app's dialogs: the success
     * dialog's OK opens the LED page again, and the board's next status then carries the Audi flag.
     */
    private void pairAndActivateAudiBoard(String key) throws Exception {
        // A new board with the Audi board type replaces the field before pair advertises it.
        board = new LedBoard("0000", false, LedBoard.AUDI_BOARD_TYPE);
        api.addAudiKey(key, deviceKey);
        pair();
        AlertDialog activation = awaitDialog(R.string.warranty_activate);
        // The phone is given at activation here, so the record is not missing one.
        type(activation, R.id.warrantyPhoneInput, "0901234567");
        type(activation, R.id.warrantyPlateNumberInput, "59A-123.45");
        type(activation, R.id.warrantyStoreInput, "Shop 1");
        activation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await("board activated", () -> board.warrantyActive);
        attachAudiKey(key);
        // OK on the success dialog returns to the LED page before the status is sent.
        awaitDialog(R.string.audi_activation_ok).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(500);
        board.sendStatus();
        // The status sent after both activations is what sets audiEnabled.
        Host.await("Audi flag applied", () -> AppState.deviceConfig.audiEnabled);
    }

    @Test
    public void theActivatedAudiBoardsSelectorsAndXnTimeSend() throws Exception {
        pairAndActivateAudiBoard("AUDI-0002");
        for (int selector : new int[]{R.id.buttonLeftDemi, R.id.buttonLeftAudi, R.id.buttonLeftXN,
                R.id.buttonRightDemi, R.id.buttonRightAudi, R.id.buttonRightXN}) {
            // isShown also requires every ancestor of the view to be visible.
            assertTrue(home.findViewById(selector).isShown());
        }
        // Audi on the left checks Audi on the right: a colour tap on either side sends 57 with that colour.
        home.findViewById(R.id.buttonLeftAudi).performClick();
        // Checking Audi on one side checks it on the other, so either list sends frame 57.
        assertTrue(((RadioButton) home.findViewById(R.id.buttonRightAudi)).isChecked());
        home.findViewById(R.id.leftLedList).findViewById(R.id.ledColor4).performClick();
        Host.run(500);
        // Frame 57: byte 1 is the position (1 for left) and bytes 2 to 4 are RGB. ledColor4 gives
        // 0, 255, 0.
        assertArrayEquals(new byte[]{0, 1, 0, (byte) 255, 0}, LedSettingsTest.lastPayload(board, 57));
        assertArrayEquals(new short[]{0, 255, 0}, board.audiColor[0]);
        board.sendStatus();
        Host.run(500);
        // The echoed status selects the colour that was sent.
        assertTrue(home.findViewById(R.id.leftLedList).findViewById(R.id.ledColor4).isSelected());
        home.findViewById(R.id.rightLedList).findViewById(R.id.ledColor6).performClick();
        Host.run(500);
        // The right list uses position 3, and ledColor6 gives 0, 0, 255.
        assertArrayEquals(new byte[]{0, 3, 0, 0, (byte) 255}, LedSettingsTest.lastPayload(board, 57));
        assertArrayEquals(new short[]{0, 0, 255}, board.audiColor[1]);
        // XN on the right checks XN on the left, whose tap sends 51.
        home.findViewById(R.id.buttonRightXN).performClick();
        assertTrue(((RadioButton) home.findViewById(R.id.buttonLeftXN)).isChecked());
        home.findViewById(R.id.leftLedList).findViewById(R.id.ledColor6).performClick();
        Host.run(500);
        // Frame 51 carries the XN colour in the same layout.
        assertArrayEquals(new byte[]{0, 1, 0, 0, (byte) 255}, LedSettingsTest.lastPayload(board, 51));
        assertArrayEquals(new short[]{0, 0, 255}, board.xnColor[0]);

        // The effect panel's "XN time" tab shows its wheel, which sends 53 with the time.
        home.findViewById(R.id.moveToSettingButton).performClick();
        home.findViewById(R.id.buttonXNTime).performClick();
        NumberPicker xnTime = home.findViewById(R.id.xnTimeWheel);
        assertEquals(View.VISIBLE, xnTime.getVisibility());
        int value = LedSettingsTest.dragWheel(xnTime);
        assertNotEquals(1, value);
        // The board stores the time as value x 100, so a wheel value of 2 becomes 200.
        assertEquals(value * 100, board.hazardFlickersTimes);
    }

    @Test
    public void theAudiBoardsFirmwareScreenChangesItsDeviceTypeThenChecks() throws Exception {
        String audiModel = "5f3a436af4a4af07554c9352";
        // Registers firmware version 2.0 of 1000 zero bytes under this model.
        api.addFirmware(audiModel, "2.0", new byte[1000]);
        pairAndActivateAudiBoard("AUDI-0002");
        pick(R.id.menuSettings);
        Host.run(500);
        ((SettingFragment) FragmentHolder.current).listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        UpdateFirmwareActivity screen = Robolectric.buildActivity(UpdateFirmwareActivity.class, intent).setup().get();
        UpdateFirmwareInfoFragment info = (UpdateFirmwareInfoFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.updateFWFragmentContainer);
        // The wait ends when the screen offers an update. By then the record's model is the one
        // the firmware was registered under.
        Host.await("the Audi model's firmware offered", () -> info.currentMode == FirmwareState.NEW_VERSION);
        assertEquals(audiModel, api.getDevice(deviceKey).model);
        assertEquals("2.0", info.newFwText.getText().toString());
    }

    @Test
    public void theKindListReachesTheSettings() throws Exception {
        // Two switcher entries, each with an index, a name and a flag, are registered before
        // pairing.
        api.addSwitcher(deviceKey, 0, "Halogen", false);
        api.addSwitcher(deviceKey, 1, "Xenon", true);
        pair();
        // The list reaches DeviceConfig after pairing, and the settings fragment then shows its
        // entries in the same order.
        Host.await("kind list", () -> AppState.deviceConfig.switchers.size() == 2);
        assertEquals("Xenon", AppState.deviceConfig.switchers.get(1).name);
        pick(R.id.menuSettings);
        Host.run(500);
        assertEquals("Halogen", ((SettingFragment) FragmentHolder.current).phaCosKindArray.get(0).name);
    }
}
