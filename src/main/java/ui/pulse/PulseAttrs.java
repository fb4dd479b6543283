/*
 * Holds one shared constant array of six integer attribute resource identifiers.
 */
package ui.pulse;

public final class PulseAttrs {
    public static final int[] pulseAttrs =
            new int[]{
                    2130969331,
                    2130969332,
                    2130969333,
                    2130969334,
                    2130969335,
                    2130969336};
}
