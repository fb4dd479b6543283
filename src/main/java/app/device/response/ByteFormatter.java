/*
 * Appends a byte-formatted value, then a caller-given delimiter, to a shared builder.
 */
package app.device.response;

import app.constant.HexFormatter;

public final class ByteFormatter {

    public static void appendByte(int value, StringBuilder out, String delimiter) {
        out.append(HexFormatter.formatByte(value));
        out.append(delimiter);
    }
}
