/*
 * Lists the four states the firmware info screen can be put in.
 */
package com.dalnolio.iled.android.ui.updatefw;

/** What the firmware info screen shows (UpdateFirmwareInfoFragment.applyMode). */
public enum FirmwareState {
    CHECKING,
    NOT_CONNECTED,
    NEW_VERSION,
    NO_NEW_VERSION
}
