/*
 * Static helpers for character comparison, blank checks, English lower-casing and a non-negative
 * remainder.
 */
package app.util2;

import java.util.Locale;

public class TextUtils2 {
    public static final boolean charsEqual(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }

        // Comparing the upper-case forms and then the lower-case forms also matches letters whose
        // case mappings are not symmetric.
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    public static final boolean isBlankChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static String toLowerEnglish(String text) {
        // Locale.ENGLISH makes the result independent of the device locale; null gives an empty
        // string, so normalizeLower never returns null.
        return text != null ? text.toLowerCase(Locale.ENGLISH) : "";
    }

    public static final int floorMod(int x, int y) {
        // Java's % keeps the sign of x; adding y turns -7 % 3 = -1 into 2. A y of 0 throws
        // ArithmeticException.
        int r = x % y;
        return r < 0 ? r + y : r;
    }

    public static String normalizeLower(String s) {
        String lowered = toLowerEnglish(s);
        String result = lowered.trim();
        return result;
    }
}
