/*
 * Marks an XN choice; it carries only EffectOption's label and code.
 */
package app.effect;

/** One XN effect of a board's effect table. */
public final class XnEffectItem extends EffectOption {
    public XnEffectItem(int labelRes, int code) {
        super(labelRes, code);
    }
}
