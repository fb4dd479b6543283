/*
 * Maps each layout mode to the numeric code a board's effect table uses. ordinal turns such a code
 * back into the enum's position.
 */
package util;

/** How the LED screen titles its two sides, by the layout mode code a board's effect table gives. */
public enum ModeType {
    /** Plain side titles "left demi" and "right demi". */
    DEMI_TITLES(1),
    /** The Demi/Audi/XN selector boxes of each side. */
    SIDE_SELECTORS(2);

    public final int code;

    ModeType(int code) {
        this.code = code;
    }

    /** The ordinal of the mode with this code, or -1 for an unknown code. */
    public static int ordinal(int code) {
        // Linear scan. Code 2 gives SIDE_SELECTORS, ordinal 1; code 1 gives 0; any other code,
        // such as 0, falls through to -1.
        for (ModeType mode : values()) {
            if (mode.code == code) {
                return mode.ordinal();
            }
        }
        return -1;
    }
}
