/*
 * Immutable label-and-code pair; HazardEffectItem, StopEffectItem and XnEffectItem extend it and
 * add only their type.
 */
package app.effect;

/** One choice of a board's effect table: the text the wheel shows and the code the board uses. */
public class EffectOption {
    public final int labelRes;
    public final int code;

    public EffectOption(int labelRes, int code) {
        this.labelRes = labelRes;
        this.code = code;
    }
}
