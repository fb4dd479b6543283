/*
 * The two modes the app tracks for the device; GattCallback switches to bootloader mode.
 */
package app.ble;

public enum DeviceMode {
    APPLICATION_MODE,
    BOOTLOADER_MODE
}
