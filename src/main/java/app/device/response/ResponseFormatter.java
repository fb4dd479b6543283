/*
 * Joins label, value and trailer in a scratch builder, then copies that text into the target
 * builder.
 */
package app.device.response;

public final class ResponseFormatter
{
    public static void appendHeader(StringBuilder buffer, String label, int value, String trailer, StringBuilder target) {
        buffer.append(label);
        buffer.append(value);
        buffer.append(trailer);
        target.append(buffer.toString());
    }
}
