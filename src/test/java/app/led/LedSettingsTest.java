/*
 * Robolectric tests of the LED page, plus helpers that the other LED tests reuse. pairAndActivate
 * brings the app to an activated LED page, and lastPayload reads the newest frame of a msgId.
 * touch, turnDial and dragWheel feed synthetic MotionEvents to views. The helpers that change the
 * UI end by running the Host for 500, so frames have reached the board before the caller checks
 * them.
 */
package app.led;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ble.MavlinkBleHandler;
import app.constant.AppState;
import app.constant.FragmentHolder;
import app.protocol.LedSystemMultiMsg;
import board.LedBoard;
import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.custom.CircularSeekBar.CircularSeekBar;
import com.dalnolio.iled.android.ui.home.HomeActivity;
import com.shawnlin.numberpicker.NumberPicker;
import host.Host;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import packet.MavlinkPacket;

import java.util.Arrays;

/** The LED page after pairing with the board stand-in: its controls send frames, the board's status shows. */
@RunWith(RobolectricTestRunner.class)
public class LedSettingsTest {
    @After
    public void tearDown() {
        Host.endProcess();
    }

    /** Starts the app, taps the found board, activates its warranty (the app's activation frame) and lets it send its status. */
    static HomeActivity pairAndActivate(LedBoard board) throws Exception {
        Host.boot();
        HomeActivity activity = Host.launch().get();
        Host.advertise(board);
        // Gives the scan time to fill the board slot before it is clicked.
        Host.run(1000);
        Host.boardSlot(activity).performClick();
        Host.await("the LED page", () -> FragmentHolder.current instanceof LedSettingsFragment);
        // Sent through MavlinkBleHandler instead of the warranty dialog, using the board type that
        // DeviceConfig took from pairing.
        MavlinkBleHandler.instance.sendDataToDevice(new LedSystemMultiMsg(7).createRequest(AppState.deviceConfig.deviceType).build());
        Host.await("the warranty activated", () -> board.warrantyActive);
        // The status goes out only after activation, because a status sent before it is not
        // applied.
        board.sendStatus();
        Host.run(500);
        return activity;
    }

    /** The payload of the last frame with this msgId the board received. */
    static byte[] lastPayload(LedBoard board, int msgId) {
        // Keeps the last match, so a later frame with the same msgId replaces earlier ones.
        MavlinkPacket last = null;
        for (MavlinkPacket p : board.received) {
            if (p.msgId == msgId) {
                last = p;
            }
        }
        assertNotNull("no frame " + msgId, last);
        // Every frame to the board carries the board type in seq, and a mismatch fails the test
        // here.
        assertEquals(board.boardType, last.seq);
        // Only payloadLength bytes of the backing array are copied, so bytes past the payload are
        // left out and the result is a separate copy.
        return Arrays.copyOf(last.payload.buffer.array(), last.payloadLength);
    }

    static void touch(View view, int action, float x, float y, long time) {
        // Down time and meta state are 0. The event time orders the events of one gesture.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvents come from a pool, so each one is recycled once it has been dispatched.
        event.recycle();
    }

    /**
     * A finger touches the dial on its ring at the first angle (degrees clockwise from the top),
     * moves through the others and lifts at the last.
     */
    public static void turnDial(CircularSeekBar dial, double... degrees) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Runs degrees.length + 1 times, because the extra pass repeats the last angle as
        // ACTION_UP. For (90) that is DOWN then UP at 90; for (90, 180, 90) it is DOWN 90, MOVE
        // 180, MOVE 90, UP 90, with events 100 ms apart.
        for (int i = 0; i <= degrees.length; i++) {
            double angle = Math.toRadians(degrees[Math.min(i, degrees.length - 1)]);
            // A point on the ellipse that fills the view. At 90 degrees sin is 1 and cos is 0,
            // giving x = width and y = height / 2, which is three o'clock. At 180 degrees it gives
            // x = width / 2 and y = height, which is six o'clock.
            float x = (float) (dial.getWidth() / 2.0 + Math.sin(angle) * dial.getWidth() / 2.0);
            float y = (float) (dial.getHeight() / 2.0 - Math.cos(angle) * dial.getHeight() / 2.0);
            touch(dial, i == 0 ? MotionEvent.ACTION_DOWN : i == degrees.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, now + 100L * i);
        }
        Host.run(500);
    }

    /** A slow drag of the wheel up by one row; returns the wheel's value afterwards. */
    static int dragWheel(NumberPicker wheel) throws Exception {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // One row of the wheel is taken as a third of its height.
        float row = wheel.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, x, y, now);
        // Ten moves of a tenth of a row each, 200 ms apart, keep the drag slow. A 300-pixel wheel
        // moves 10, 20 and so on up to 100 pixels up.
        for (int i = 1; i <= 10; i++) {
            touch(wheel, MotionEvent.ACTION_MOVE, x, y - row * i / 10, now + 200L * i);
        }
        // Lifts at the full row, 400 ms after the last move.
        touch(wheel, MotionEvent.ACTION_UP, x, y - row, now + 2400);
        Host.run(500);
        // The value is read only after the Host has run, once the wheel has settled.
        return wheel.getValue();
    }

    @Test
    public void showsTheBoardStatusAndFollowsItsChanges() throws Exception {
        LedBoard board = new LedBoard();
        HomeActivity activity = pairAndActivate(board);
        CircularSeekBar pha = activity.findViewById(R.id.phaCircleSeekBar);
        TextView phaWatts = activity.findViewById(R.id.phaCircleSeekBarValue);
        TextView cosWatts = activity.findViewById(R.id.cosCircleSeekBarValue);
        TextView onOff = activity.findViewById(R.id.openButton);
        // Board type 2: 10..20 W over 0..100 %.
        assertEquals(80, pha.getProgress());
        assertEquals("18W", phaWatts.getText().toString());
        assertEquals("16W", cosWatts.getText().toString());
        assertEquals(activity.getString(R.string.common_open_on), onOff.getText().toString());

        board.phaAdjust = 30;
        board.cosAdjust = 100;
        board.onOffPhaCos = 0;
        board.sendStatus();
        Host.run(500);
        // After the second status, 30 % gives 13 W and 100 % gives 20 W, and on_off_pha_cos 0
        // switches the label.
        assertEquals(30, pha.getProgress());
        assertEquals("13W", phaWatts.getText().toString());
        assertEquals("20W", cosWatts.getText().toString());
        assertEquals(activity.getString(R.string.common_open_off), onOff.getText().toString());
    }

    @Test
    public void controlsSendTheirFrames() throws Exception {
        LedBoard board = new LedBoard();
        HomeActivity activity = pairAndActivate(board);
        LedSettingsFragment fragment = (LedSettingsFragment) FragmentHolder.current;

        // On/off: 48 with on_off_pha_cos 0 and the board's pha, cos, passing effect and times.
        activity.findViewById(R.id.openButton).performClick();
        Host.run(500);
        // The board was on, so the click turns it off. Byte 1 becomes 0, while bytes 2 to 5 repeat
        // the board's 80, 60, 0 and 3.
        assertArrayEquals(new byte[]{0, 0, 80, 60, 0, 3}, lastPayload(board, 48));
        assertEquals(0, board.onOffPhaCos);

        // The PHA dial, touched at three o'clock: 25 %.
        turnDial(activity.findViewById(R.id.phaCircleSeekBar), 90);
        // Three o'clock is a quarter turn, or 25 %. That is 12.5 W, shown as 13W.
        assertArrayEquals(new byte[]{0, 0, 25, 60, 0, 3}, lastPayload(board, 48));
        assertEquals(25, board.phaAdjust);
        assertEquals("13W", ((TextView) activity.findViewById(R.id.phaCircleSeekBarValue)).getText().toString());
        // Touched there again, dragged to six o'clock (50 %) and back before lifting: nothing changes.
        turnDial(activity.findViewById(R.id.phaCircleSeekBar), 90, 180, 90);
        // The gesture lifts at the same angle it started from, and the stored level stays 25.
        assertEquals(25, board.phaAdjust);
        assertEquals("13W", ((TextView) activity.findViewById(R.id.phaCircleSeekBarValue)).getText().toString());

        // The level slider (its row is hidden on board type 2): the calls the SeekBar makes on a drag.
        SeekBar level = activity.findViewById(R.id.brightnessSeekBar);
        // Because the row is hidden, the test calls the fragment's SeekBar listener methods in the
        // order a drag would, with setProgress between them.
        fragment.onStartTrackingTouch(level);
        level.setProgress(70);
        fragment.onStopTrackingTouch(level);
        Host.run(500);
        assertEquals("70%", ((TextView) activity.findViewById(R.id.brightnessSeekBarValue)).getText().toString());
        // Frame 50: byte 1 is the demi level, 70, and the other bytes are 0 at this point.
        assertArrayEquals(new byte[]{0, 70, 0, 0, 0, 0}, lastPayload(board, 50));
        assertEquals(70, board.demiAdjust);

        // The demi effect wheel: 50 with the picked position as the effect.
        int value = dragWheel(activity.findViewById(R.id.effectWheel));
        assertNotEquals(1, value);
        // Byte 2 carries the wheel value minus one, and byte 1 keeps the level set above.
        assertArrayEquals(new byte[]{0, 70, (byte) (value - 1), 0, 0, 0}, lastPayload(board, 50));
        assertEquals(value - 1, board.demiEffect);
    }
}
