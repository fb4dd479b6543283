/*
 * Mutable record of one kind: its kind key, its display name, and a timer flag with its time.
 */
package app.model;

/**
 * One pha/cos kind: the server's switcher list (DeviceListParser) and the kind the board reports
 * (MavlinkBleHandler, message 56). A kind whose timer is enabled also carries its on/off time.
 */
public final class DeviceItem {
    public String kind;
    public String name;
    public boolean timerEnabled;
    /**
     * Carries the on/off time only when timerEnabled is true; otherwise it holds whatever the
     * creator passed.
     */
    public int timer;

    public DeviceItem(String kind, String name, boolean timerEnabled, int timer) {
        this.kind = kind;
        this.name = name;
        this.timerEnabled = timerEnabled;
        this.timer = timer;
    }
}
