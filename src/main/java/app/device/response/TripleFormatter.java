package app.device.response;

import app.constant.HexFormatter;

public final class TripleFormatter {

    /**
     * Callers pass the next field's label as the delimiter.
     */
    public static void appendTriplet(int value1, int value2, int value3, StringBuilder out, String delimiter) {
        out.append(HexFormatter.formatTriplet(value1, value2, value3));
        out.append(delimiter);
    }
}
