/*
 * Drives the settings page of a paired board end to end under Robolectric. openSettings boots the
 * host, launches HomeActivity, pairs by tapping the advertised board's slot and opens settings
 * from the action bar. tapRow, value and pick then act on the rows and on the bottom dialog a row
 * opens. Each test checks both the packets the LedBoard received and the summaries the rows show.
 * Host.run advances simulated time so that replies and acks arrive.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.constant.AppSyncManager;
import app.constant.FragmentHolder;
import app.constant.HexFormatter;
import app.model.SettingItem;
import app.widget.ActionDialog;
import board.LedBoard;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.aboutus.AboutUsActivity;
import com.dalnolio.iled.android.ui.home.HomeActivity;
import host.Host;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import packet.MavlinkPacket;

import java.util.List;
import java.util.Locale;

/** The settings page reached from the LED page of a paired board, and what its rows do. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit builds a fresh instance for each test, so each test gets a new board. Tests set its
     * fields before openSettings wherever the page must see them.
     */
    private final LedBoard board = new LedBoard();
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        // Resets the default locale so that a language switch made by one test does not reach the
        // next.
        Locale.setDefault(Locale.ENGLISH);
        Host.endProcess();
    }

    /** Starts the app, taps the advertised board, then opens the settings from the action bar. */
    private SettingFragment openSettings() throws Exception {
        Host.boot();
        controller = Host.launch();
        Host.advertise(board);
        HomeActivity activity = controller.get();
        Host.boardSlot(activity).performClick();
        // The 3000 ms of simulated time lets pairing finish before the menu is used. The 1000 ms
        // after the click lets the settings fragment become current.
        Host.run(3000);
        shadowOf(activity).clickMenuItem(R.id.menuSettings);
        Host.run(1000);
        return (SettingFragment) FragmentHolder.current;
    }

    /** Taps the settings row with this title. */
    private static void tapRow(SettingFragment fragment, String title) {
        // The payload is untyped, so it is cast to the row list. List indexes are passed to
        // performItemClick as both position and id.
        List<SettingItem> rows = (List<SettingItem>) fragment.settingItems.payload;
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).title)) {
                fragment.listView.performItemClick(null, i, i);
                Host.idle();
                return;
            }
        }
        // Reporting the row count tells a missing row apart from a page that never filled.
        throw new AssertionError("no row " + title + " in " + rows.size() + " rows");
    }

    private static String value(SettingFragment fragment, String title) {
        for (SettingItem row : (List<SettingItem>) fragment.settingItems.payload) {
            if (title.equals(row.title)) {
                return row.summary;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks an entry of the bottom dialog a row opened. */
    private static void pick(int position) throws Exception {
        // Precondition: the latest dialog is the ActionDialog opened by the previous tap. Entries
        // are zero-based, and the 500 ms run lets the resulting packet and its ack go through.
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        dialog.listView.performItemClick(null, position, position);
        Host.run(500);
    }

    @Test
    public void kindTimerAndOnOffRowsSendTheirFramesAndShowWhatWasSent() throws Exception {
        // Switchers are registered for the board's formatted key with an id, a name and a flag.
        // Ids 3, 7 and 12 become entries 0, 1 and 2 of the kind dialog. So pick(2) below chooses
        // Projector and moves phaCosKind from 3 to 12.
        String key = HexFormatter.formatKey(board.key);
        Host.api().addSwitcher(key, 3, "Bi-LED", false);
        Host.api().addSwitcher(key, 7, "Laser", true);
        Host.api().addSwitcher(key, 12, "Projector", true);
        board.phaCosKind = 3;
        SettingFragment settings = openSettings();
        String kind = settings.getString(R.string.menu_mode_title_phaCosKind);
        String timer = settings.getString(R.string.menu_mode_title_phaCosKindTime);
        // A kind with a timer after one without: its row, then a timer row, then the on/off row.
        tapRow(settings, kind);
        pick(2);
        List<SettingItem> rows = (List<SettingItem>) settings.settingItems.payload;
        int at = rows.indexOf(rows.stream().filter(r -> kind.equals(r.title)).findFirst().get());
        assertEquals("Projector 1s Off", rows.get(at).summary + " " + rows.get(at + 1).summary + " " + rows.get(at + 2).summary);
        assertEquals(timer, rows.get(at + 1).title);
        assertEquals(12, board.phaCosKind);
        tapRow(settings, timer);
        // Timer entries map to seconds one above their index: entry 1 sets 2 s here, and entry 2
        // sets 3 s further down.
        pick(1);
        assertEquals(2, board.phaCosOnOffTime);
        // Opening the page asks the board for its on/off 2 times value.
        assertTrue(board.received.stream().anyMatch(p -> p.msgId == 59));
        String row = settings.getString(R.string.menu_mode_title_onoffPhaCos2Times);
        assertEquals("Off", value(settings, row));

        tapRow(settings, row);
        pick(1);
        MavlinkPacket sent = board.received.get(board.received.size() - 1);
        assertEquals(58, sent.msgId);
        assertEquals(3, board.onOffPhaCos2Times);
        assertEquals("On", value((SettingFragment) FragmentHolder.current, row));
        // The on/off ack rebuilt the rows: the timer sent stays shown, and 3s is still a change.
        assertEquals("2s", value(settings, timer));
        tapRow(settings, timer);
        pick(2);
        assertEquals(55, board.received.get(board.received.size() - 1).msgId);
        assertEquals(3, board.phaCosOnOffTime);
    }

    @Test
    public void changedPasswordIsStoredForTheBoard() throws Exception {
        SettingFragment settings = openSettings();
        tapRow(settings, settings.getString(R.string.menu_mode_title_changePass));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.settingPasswordInput)).setText("4321");
        // The typed password goes out in a packet with id 1, the same id the board first receives
        // while pairing. It is also saved under the board's address, where a later pairing reads
        // it.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.run(500);
        MavlinkPacket sent = board.received.get(board.received.size() - 1);
        assertEquals(1, sent.msgId);
        assertEquals("4321", board.password);
        assertEquals("4321", AppSyncManager.instance.getValue(LedBoard.ADDRESS));
    }

    @Test
    public void languageRowSwitchesTheAppsStrings() throws Exception {
        SettingFragment settings = openSettings();
        tapRow(settings, settings.getString(R.string.menu_mode_title_languages));
        // A null title clears the bottom dialog's header.
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        dialog.setTitle((CharSequence) null);
        assertEquals(View.GONE, dialog.headerLayout.getVisibility());
        // Entry 1 of the language dialog picks the language the next asserts expect. The extra run
        // lets the page be rebuilt in it.
        pick(1);
        Host.run(500);
        SettingFragment shown = (SettingFragment) FragmentHolder.current;
        assertEquals("Ngôn ngữ", shown.getString(R.string.menu_mode_title_languages));
        // Row 2 is the language row, and it is read from the rebuilt fragment, not from the one
        // opened earlier.
        assertEquals("Ngôn ngữ", ((List<SettingItem>) shown.settingItems.payload).get(2).title);
    }

    @Test
    public void aboutRowOpensAboutWhoseLinkRowsOpenTheirPages() throws Exception {
        SettingFragment settings = openSettings();
        tapRow(settings, settings.getString(R.string.menu_mode_title_aboutus));
        // The about page is started by intent rather than shown as a fragment, so it is built here
        // from that same intent.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
        Host.idle();
        ListView list = about.findViewById(R.id.aboutUsListView);
        list.performItemClick(null, 0, 0);
        Intent link = shadowOf(about).getNextStartedActivity();
        assertNotNull(link);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The first about row opens its page through ACTION_VIEW.
        assertEquals("https://vendor.example/", link.getDataString());
    }
}
