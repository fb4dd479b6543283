package app.constant;

/** Link settings chosen when the board's characteristics are discovered. */
public final class AppConstant {
    /** Largest BLE write in bytes; longer messages and YModem packets are split into slices of this size. */
    public static int MAX_BYTE_SEND = 20;
    /** Pause in ms between two queued writes on a two-characteristic board. */
    public static long WRITE_INTERVAL = 40L;

    private AppConstant() {
    }
}
