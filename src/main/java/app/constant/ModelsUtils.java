/*
 * Static helpers for the board types whose XN effect is picked from a list, and for mapping a code
 * back to its list position.
 */
package app.constant;

/** The XN effect of a board type as a list index rather than an on/off check. */
public final class ModelsUtils {

    private ModelsUtils() {
    }

    /**
     * True for the board types whose XN effect is chosen from a list (the types whose list positions
     * LedSettingsFragment maps to codes for message 60); the others only switch it on and off.
     */
    public static boolean isContainEffect2(String firmwareVersion, int effectId) {
        // firmwareVersion is not read, which is why getEffect2Index can pass null; only effectId
        // decides.
        switch (effectId) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 20:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 35:
            case 38:
                return true;
            default:
                return false;
        }
    }

    /**
     * The list position of an XN effect code, the reverse of the mapping message 60 applies: codes 3
     * and 4 are positions 2 and 3 on the listed types, and code 4 is position 2 on type 35.
     */
    public static int getEffect2Index(int code, int effectId) {
        // Type 35 is handled before the list check even though it is listed. There code 4 gives 2
        // but code 3 stays 3, where on type 5 code 3 would give 2.
        if (effectId == 35) {
            return code == 4 ? 2 : code;
        }
        if (isContainEffect2(null, effectId) && (code == 3 || code == 4)) {
            return code - 1;
        }
        // Any other code, and any code on a type not listed, keeps its value; for example, code 5
        // on type 2 gives 5.
        return code;
    }
}
