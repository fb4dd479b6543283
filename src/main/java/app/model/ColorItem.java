/*
 * Holds one LED colour as an index and a "#RRGGBB" string, and derives its red, green and blue
 * parts from the string on every call.
 */
package app.model;

/**
 * One LED colour as the colour lists show it: {@code index} 0..6 is a fixed colour of the list,
 * 7 the custom colour; {@code hex} is "#RRGGBB".
 */
public final class ColorItem {
    /** The fixed colours of the list, by index. */
    public static final String[] FIXED = {"#FFFFFF", "#FFFF00", "#FF00FF", "#FF0000", "#00FF00", "#00FFFF", "#0000FF"};

    public int index;
    public String hex;

    public ColorItem(int index, String hex) {
        this.index = index;
        this.hex = hex;
    }

    /** A colour the board reports: a fixed colour gets its index, any other one is custom (7). */
    public ColorItem(int r, int g, int b) {
        // Formats two-digit upper-case hex, so 255, 0, 255 gives "#FF00FF", which matches FIXED
        // index 2. Components above 255 give extra digits and match no fixed colour.
        this(7, String.format("#%02X%02X%02X", r, g, b));
        for (int i = 0; i < FIXED.length; i++) {
            if (FIXED[i].equals(this.hex)) {
                this.index = i;
            }
        }
    }

    /** The colour as 0xRRGGBB. */
    public int rgb() {
        // Reads the digits after '#' as a long and masks them to 24 bits, so "#FF00FF" gives
        // 0xFF00FF.
        return (int) Long.parseLong(this.hex.substring(1), 16) & 0xFFFFFF;
    }

    public int red() {
        return (rgb() >> 16) & 0xFF;
    }

    public int green() {
        return (rgb() >> 8) & 0xFF;
    }

    public int blue() {
        return rgb() & 0xFF;
    }
}
