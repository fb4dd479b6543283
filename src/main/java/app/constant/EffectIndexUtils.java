/*
 * Static check over a fixed set of board-type codes; nothing is stored and the class cannot be
 * instantiated.
 */
package app.constant;

/** Which effect choices a board type offers on the LED screen. */
public final class EffectIndexUtils {

    private EffectIndexUtils() {
    }

    /**
     * True for the board types that have a stop-XN effect: those whose status reports one
     * (DeviceConfig.stopXnEffectCheck: 3, 5, 35 and 40). deviceType is the connected board's type, which
     * the screen's effectId follows.
     */
    public static boolean hasStopOption(int effectId, int deviceType) {
        // Only effectId is tested and deviceType is ignored: (35, 1) gives true and (4, 35) gives
        // false.
        switch (effectId) {
            case 3:
            case 5:
            case 35:
            case 40:
                return true;
            default:
                return false;
        }
    }
}
