/*
 * Appends three values formatted together as one triplet, then the caller's delimiter, to a
 * builder.
 */
package app.device.response;

import app.constant.HexFormatter;

public final class TripleFormatter {

    public static void appendTriplet(int red, int green, int blue, StringBuilder out, String delimiter) {
        out.append(HexFormatter.formatTriplet(red, green, blue));
        out.append(delimiter);
    }
}
