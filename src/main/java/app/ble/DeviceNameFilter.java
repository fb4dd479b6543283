package app.ble;

import app.constant.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceNameFilter {

    public static boolean matchesDeviceName(String name) {
        // This is null-safe equality: a null name matches only while the configured name is also
        // null.
        return Intrinsics.areEqual(AppState.config.deviceName, name);
    }
}
