/*
 * Null-safe check of a name against the connected board's name in the shared AppState, which is
 * read fresh on each call.
 */
package app.ble;

import app.constant.AppState;

import java.util.Objects;

public final class ConnectedDevice {

    public static boolean hasName(String name) {
        // This is null-safe equality: a null name matches only while the configured name is also
        // null.
        return Objects.equals(AppState.connectedDeviceInfo.deviceName, name);
    }
}
