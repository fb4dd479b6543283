/*
 * Static formatters that turn board values into display text; none keeps state, and each builds a
 * new string per call.
 */
package app.constant;

import java.util.Arrays;

/** Text forms of values read from the board: device key, versions, password and log values. */
public final class HexFormatter {

    private HexFormatter() {
    }

    /** The device key as two upper-case hex digits per element, e.g. {1, 171} gives "01AB". */
    public static String formatKey(short[] key) {
        StringBuilder sb = new StringBuilder();
        for (short value : key) {
            // Two digits hold only for 0 to 255. 256 prints "100", and a negative short prints its
            // 16-bit unsigned form, so -1 gives "FFFF".
            sb.append(String.format("%02X", value));
        }
        return sb.toString();
    }

    /** "major.minor", e.g. (1, 0) gives "1.0". */
    public static String formatVersion(short major, short minor) {
        // Plain decimals with the minor not padded: (1, 5) gives "1.5" and (1, 10) gives "1.10".
        return major + "." + minor;
    }

    /** The password digits concatenated, e.g. {1, 2, 3, 4} gives "1234". */
    public static String formatPassword(short[] password) {
        StringBuilder sb = new StringBuilder();
        for (short digit : password) {
            // Values above 9 print several digits, so {12, 3} and {1, 2, 3} both give "123".
            sb.append(digit);
        }
        return sb.toString();
    }

    /** Three values as "[a, b, c]". */
    public static String formatTriplet(int a, int b, int c) {
        // The casts keep only the low 16 bits, so 40000 prints as -25536.
        return Arrays.toString(new short[]{(short) a, (short) b, (short) c});
    }

    public static String formatByte(int value) {
        return String.valueOf(value);
    }
}
