package app.ble;

import app.constant.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class ShareFunction {

    public static boolean DeviceNameFilter(String name) {
        // This is null-safe equality: a null name matches only while the configured name is also
        // null.
        return Intrinsics.areEqual(AppState.connectedDeviceInfo.deviceName, name);
    }
}
