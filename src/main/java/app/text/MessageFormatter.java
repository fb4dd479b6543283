/*
 * Finishes a caller's StringBuilder with a short and a tail and returns the text; sb itself is
 * left changed.
 */
package app.text;

/** toString helper for the protocol acknowledgements. */
public final class MessageFormatter {

    /** Appends the last value and the tail to sb and returns the whole text. */
    public static String format(StringBuilder sb, short value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }
}
