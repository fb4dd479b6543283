/*
 * Robolectric tests that drive Bluetooth discovery, connection and pairing through the app's own
 * classes against an LedBoard. They read the results from AppState and from the events the app
 * posts. Each test calls pair, which boots the Host, subscribes an Events collector on the default
 * EventBus and returns once the board has received its first frame. tearDown unsubscribes the
 * collector and ends the Host process, so no state leaks into the next test. The assertions then
 * inspect the frames the board received, the DeviceConfig fields and the collected states.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import app.constant.AppState;
import app.constant.HexFormatter;
import app.led.PlatformCallbacks;
import app.protocol.LedSystemMultiMsg;
import board.LedBoard;
import com.dalnolio.iled.android.ApplicationLEDSystem;
import events.ActivityEventState;
import events.ActivityStateEvent;
import host.Host;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import packet.MavlinkPacket;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth link from a scan result to the pairing applied to DeviceConfig, with the board stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
    /**
     * EventBus subscriber that keeps every ActivityEventState posted, in order, so tests can wait
     * for a state or rule one out.
     */
    public static class Events {
        public final List<ActivityEventState> states = new ArrayList<>();

        @Subscribe
        public void on(ActivityStateEvent event) {
            states.add(event.state);
        }
    }

    /**
     * One collector per test instance. It must be unregistered in tearDown, because the default
     * EventBus outlives the test.
     */
    private final Events events = new Events();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        Host.endProcess();
    }

    /** Scans, connects and pairs through the app's own classes; returns the found device. */
    private BluetoothDevice pair(LedBoard board) throws Exception {
        Host.boot();
        // Subscribed before any Bluetooth traffic, so no state posted during pairing is missed.
        EventBus.getDefault().register(events);
        List<BluetoothDevice> found = new ArrayList<>();
        PlatformCallbacks.ZERO.run();
        Host.idle();
        // The listener is set before advertising, so this board's scan result lands in found.
        ScanDelegate.instance.listener = found::add;
        Host.advertise(board);
        assertEquals(LedBoard.ADDRESS, found.get(0).getAddress());
        new BleOtaConnection().connect(found.get(0), null);
        // Waits until the board has received at least one frame, the pairing request, then runs
        // the Host for 1000 more so the replies are handled.
        Host.await("the pairing frame", () -> !board.received.isEmpty());
        Host.run(1000);
        return found.get(0);
    }

    @Test
    public void pairsAndDoesNotApplyStatusBeforeWarrantyIsActivated() throws Exception {
        LedBoard board = new LedBoard();
        pair(board);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLEDSystem);
        // The warranty state may be posted after pair returns, so it is awaited rather than
        // asserted at once.
        Host.await("the board's status", () -> events.states.contains(ActivityEventState.NOT_ACTIVED_WARRANTY));

        // board.received keeps frames in arrival order, so index 0 is the first frame the app
        // wrote.
        MavlinkPacket pairing = board.received.get(0);
        assertEquals(1, pairing.msgId);
        // The key is stored in the same HexFormatter form the test computes from board.key.
        assertEquals(HexFormatter.formatKey(board.key), AppState.deviceConfig.deviceKey);
        assertEquals("2.0", AppState.deviceConfig.hardwareVersion);
        assertEquals("1.5", AppState.deviceConfig.firmwareVersion);
        assertEquals(LedBoard.BOARD_TYPE, AppState.deviceConfig.deviceType);
        assertEquals(LedBoard.NAME, AppState.connectedDeviceInfo.deviceName);

        // The board's warranty is not activated: its status is not applied.
        assertTrue(events.states.contains(ActivityEventState.NOT_ACTIVED_WARRANTY));
        assertFalse(events.states.contains(ActivityEventState.HEARTBEAT_RECEIVED));
        // Voltage stays 0 because no status values were copied into DeviceConfig.
        assertEquals(0, AppState.deviceConfig.voltage);

        // A whole frame that no class decodes is dropped, and the board's next status still gets through.
        MavlinkPacket unknown = new MavlinkPacket(1);
        // seq carries the board type, as the board's own frames do, and the frame gets msgId 200
        // with a two-byte payload.
        unknown.seq = LedBoard.BOARD_TYPE;
        unknown.msgId = 200;
        unknown.payload.putShort((short) 1);
        BleManager ble = BleManager.instance;
        // The raw frame is put on the notify characteristic and the GATT callback is called by
        // hand, as if the board had sent a notification.
        ble.notifyChar.setValue(unknown.build());
        ble.gattCallback.onCharacteristicChanged(ble.gatt, ble.notifyChar);
        // Cleared so that the following wait is met only by an event from the later status, not by
        // the one already seen.
        events.states.clear();
        board.sendStatus();
        Host.await("the next status", () -> events.states.contains(ActivityEventState.NOT_ACTIVED_WARRANTY));
    }

    /** A board without a known name, with a write and a notify characteristic, pairs, and a direct write reaches it. */
    @Test
    public void unnamedTwoCharacteristicBoardPairsAndTakesDirectWrites() throws Exception {
        LedBoard board = new LedBoard("0000", true);
        ((ShadowBluetoothDevice) Shadow.extract(board.device())).setName(null);
        pair(board);
        // deviceUUID holds the device's Bluetooth address.
        assertEquals(LedBoard.ADDRESS, AppState.connectedDeviceInfo.deviceUUID);
        assertEquals(HexFormatter.formatKey(board.key), AppState.deviceConfig.deviceKey);

        // The frames already received are counted, so the check looks at the first frame after the
        // direct write.
        int before = board.received.size();
        BleManager.instance.writeDirectly(new LedSystemMultiMsg(1).createRequest(LedBoard.BOARD_TYPE).build());
        Host.idle();
        // The request built by LedSystemMultiMsg(1) reaches the board as msgId 12.
        assertEquals(12, board.received.get(before).msgId);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Built with password 1234, where the boards that pair use 0000.
        LedBoard board = new LedBoard("1234", false);
        pair(board);
        // The pairing request is still sent. The refusal shows only in DeviceConfig holding no key
        // and in no warranty state being posted.
        assertEquals(1, board.received.get(0).msgId);
        assertEquals("", AppState.deviceConfig.deviceKey);
        assertFalse(events.states.contains(ActivityEventState.NOT_ACTIVED_WARRANTY));
    }
}
