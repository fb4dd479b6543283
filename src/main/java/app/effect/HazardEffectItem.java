/*
 * Marks a hazard choice; it carries only EffectOption's label and code.
 */
package app.effect;

/** One hazard effect of a board's effect table. */
public final class HazardEffectItem extends EffectOption {
    public HazardEffectItem(int labelRes, int code) {
        super(labelRes, code);
    }
}
