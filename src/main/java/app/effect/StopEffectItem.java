/*
 * Marks a stop choice; it carries only EffectOption's label and code.
 */
package app.effect;

/** One stop-XN effect of a board's effect table. */
public final class StopEffectItem extends EffectOption {
    public StopEffectItem(int labelRes, int code) {
        super(labelRes, code);
    }
}
