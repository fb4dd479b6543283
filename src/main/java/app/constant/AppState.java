/*
 * Process-wide mutable state kept as plain statics, read and written from anywhere with no
 * synchronization. deviceConfig and connectedDeviceInfo are shared records: the first can be
 * replaced, and the second is a final holder whose fields change in place. deviceMode starts in
 * application mode and every boolean flag starts false.
 */
package app.constant;

import app.ble.DeviceMode;
import app.model.DeviceConfig;

/** Process-wide state of the app and of the connected board. */
public final class AppState {
    /** State of the connected board, filled from its pairing ack and status packets. */
    public static DeviceConfig deviceConfig = new DeviceConfig();
    /** BOOTLOADER_MODE once the board starts the OTA handshake; back to APPLICATION_MODE on any decoded message. */
    public static DeviceMode deviceMode = DeviceMode.APPLICATION_MODE;
    /** A firmware upload is running: the board's 'C' then belongs to YModemSender, not to the OTA handshake. */
    public static boolean updating;
    /** The board has separate write and notify characteristics; its writes go through the write queue. */
    public static boolean newBoard;
    /** Stops the periodic pairing request. */
    public static boolean skipPairing;
    public static boolean connecting;
    public static boolean isDebuggable;
    public static boolean inBackground;
    /** Bluetooth name and address of the connected board, set when its services are discovered. */
    public static final DeviceInfo connectedDeviceInfo = new DeviceInfo();

    private AppState() {
    }

    /**
     * Both fields start null; ConnectedDevice.hasName compares deviceName, so a null name matches
     * until a board's name is set.
     */
    public static final class DeviceInfo {
        public String deviceName;
        public String deviceUUID;
    }
}
