/*
 * Robolectric tests that pair and activate an LedBoard through LedSettingsTest.pairAndActivate,
 * then work the effect panel, the simple home screen and the colour picker. They use clicks, wheel
 * drags, dial turns and raw touches. Each action is followed by Host.run(500) or by a helper that
 * runs the Host. lastPayload then reads the newest frame of a given msgId, and the board's decoded
 * fields are compared with it. tearDown ends the Host process after every test.
 */
package app.led;

import static app.led.LedSettingsTest.lastPayload;
import static app.led.LedSettingsTest.pairAndActivate;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.constant.FragmentHolder;
import board.LedBoard;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.home.HomeActivity;
import com.shawnlin.numberpicker.NumberPicker;
import host.Host;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The LED page's effect panel and colour picker, and the simple home screen, with the board stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelTest {
    @After
    public void tearDown() {
        Host.endProcess();
    }

    @Test
    public void effectPanelOpensAndItsSwitchAndWheelSend() throws Exception {
        LedBoard board = new LedBoard();
        HomeActivity activity = pairAndActivate(board);
        View panel = activity.findViewById(R.id.contentAddition);
        // The panel starts hidden, and moveToSettingButton shows it once the Host has run.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        activity.findViewById(R.id.moveToSettingButton).performClick();
        Host.run(500);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // "XN stays on": 52 with xn_stay_on 1 and xn_follow_audi 0.
        activity.findViewById(R.id.xn_stays_on_switch).performClick();
        Host.run(500);
        assertArrayEquals(new byte[]{0, 1, 0}, lastPayload(board, 52));
        assertEquals(1, board.xnStayOn);

        // The passing effect wheel: 48 with the picked position and the board's times (3).
        int value = LedSettingsTest.dragWheel(activity.findViewById(R.id.passingEffectWheel));
        // A value still at 1 would mean the drag did not move the wheel, and the frame check could
        // not tell a send from the default.
        assertNotEquals(1, value);
        // Frame 48 as traced in these tests: byte 1 is on/off (1 here), byte 2 is PHA (80), byte 3
        // is COS (60), byte 4 is the passing effect and byte 5 the passing times. The wheel is
        // 1-based, so a value of 2 is sent as effect 1.
        assertArrayEquals(new byte[]{0, 1, 80, 60, (byte) (value - 1), 3}, lastPayload(board, 48));
        assertEquals(value - 1, board.passingEffect);

        // The "Passing times" tab shows its wheel, which sends the times with the effect.
        activity.findViewById(R.id.buttonPassingTimes).performClick();
        // Opening the times tab hides the effect wheel.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.passingEffectWheel).getVisibility());
        int times = LedSettingsTest.dragWheel(activity.findViewById(R.id.passingFlickerTimesWheel));
        assertNotEquals(3, times);
        // The effect byte keeps the earlier pick, while byte 5 takes the newly picked times.
        assertArrayEquals(new byte[]{0, 1, 80, 60, (byte) (value - 1), (byte) times}, lastPayload(board, 48));

        // "Demi is XN" on and off again: 50 carries the same demi speed both times.
        activity.findViewById(R.id.demiIsXNSwitch).performClick();
        Host.run(500);
        // Byte 5 of frame 50 is read after the first toggle and compared after the second, so the
        // demi speed must survive switching off and on again.
        byte speed = lastPayload(board, 50)[5];
        activity.findViewById(R.id.demiIsXNSwitch).performClick();
        Host.run(500);
        assertEquals(speed, lastPayload(board, 50)[5]);
    }

    @Test
    public void effectPanelWheelsListTheBoardsOwnOptions() throws Exception {
        // Board 41 has its own effect table: its XN time wheel lists flicker counts, not times.
        LedBoard board = new LedBoard("0000", false, LedBoard.VARIO_BOARD_TYPE);
        HomeActivity activity = pairAndActivate(board);
        activity.findViewById(R.id.moveToSettingButton).performClick();
        Host.run(500);
        activity.findViewById(R.id.buttonXNTime).performClick();
        NumberPicker xnTime = activity.findViewById(R.id.xnTimeWheel);
        assertEquals(View.VISIBLE, xnTime.getVisibility());
        assertEquals(activity.getString(R.string.led_count_1), xnTime.getDisplayedValues()[0]);
    }

    @Test
    public void simpleHomeOpensFromTheMenuAndItsDialSends() throws Exception {
        LedBoard board = new LedBoard();
        HomeActivity activity = pairAndActivate(board);
        // The menu item is clicked through the activity's Robolectric shadow, without opening the
        // menu.
        shadowOf(activity).clickMenuItem(R.id.menuSimpleHome);
        Host.run(500);
        // FragmentHolder.current refers to the fragment on screen.
        assertTrue(FragmentHolder.current instanceof SimpleHomeFragment);

        // The PHA dial touched at six o'clock: 50 %.
        LedSettingsTest.turnDial(activity.findViewById(R.id.phaCircleSeekBarSimpleHome), 180);
        assertArrayEquals(new byte[]{0, 0, 50, 60, 0, 3}, lastPayload(board, 48));
        assertEquals(50, board.phaAdjust);

        // The "Passing times" tab shows its wheel, which sends the passing times.
        activity.findViewById(R.id.buttonPassingTimesSimpleHome).performClick();
        NumberPicker timesWheel = activity.findViewById(R.id.passingFlickerTimesWheelSimpleHome);
        assertEquals(View.VISIBLE, timesWheel.getVisibility());
        int times = LedSettingsTest.dragWheel(timesWheel);
        assertNotEquals(3, times);
        // Only byte 5 is checked here, and it must equal both the wheel value and the times the
        // board decoded.
        assertEquals(times, lastPayload(board, 48)[5]);
        assertEquals(times, board.passingFlickersTimes);
    }

    @Test
    public void pickingAColourSendsTheLedColourFrame() throws Exception {
        LedBoard board = new LedBoard();
        HomeActivity activity = pairAndActivate(board);
        // A long press on the left list's custom choice opens the picker.
        activity.findViewById(R.id.leftLedList).findViewById(R.id.ledColor7).performLongClick();
        Host.run(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A touch on the wheel's left edge picks hue 180 at full saturation: cyan.
        View wheel = ((ViewGroup) find(dialog.getWindow().getDecorView(), SeekBar.class).getParent()).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The left edge of the circle inscribed in the wheel. For a 300 by 200 view, x = 150 - 100
        // = 50 at y = 100.
        float x = wheel.getWidth() / 2f - Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        // Only a DOWN is dispatched. The touch alone picks the colour, and the positive button
        // then confirms it.
        LedSettingsTest.touch(wheel, MotionEvent.ACTION_DOWN, x, wheel.getHeight() / 2f, now);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(500);

        // 49 (demi LED colour) for the left LED (position 1): 0x00FFFF.
        assertArrayEquals(new byte[]{0, 1, 0, (byte) 255, (byte) 255}, lastPayload(board, 49));
        assertArrayEquals(new short[]{0, 255, 255}, board.demiColor[0]);
        // The custom choice ends up selected in the list.
        assertTrue(activity.findViewById(R.id.leftLedList).findViewById(R.id.ledColor7).isSelected());
    }

    /**
     * Pre-order depth-first search that returns the first view that is an instance of type,
     * checking the view itself first. It returns null when no view in the tree matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
