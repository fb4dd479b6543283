/*
 * Mutable link settings held as unsynchronized statics and read at use time, so a change affects
 * only later writes and slicing. SUPPORTED_LOCALES is a fixed-size Arrays.asList whose order gives
 * the indexes of the settings list.
 */
package app.constant;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Link settings chosen when the board's characteristics are discovered. */
public final class AppConstant {
    /** Largest BLE write in bytes; longer messages and YModem packets are split into slices of this size. */
    public static int MAX_BYTE_SEND = 20;
    /** Pause in ms between two queued writes on a two-characteristic board. */
    public static long WRITE_INTERVAL = 40L;
    /** The app's languages, in the order of the settings language list (0 = English, 1 = Vietnamese). */
    public static final List<Locale> SUPPORTED_LOCALES = Arrays.asList(Locale.ENGLISH, new Locale("vi"));

    private AppConstant() {
    }
}
