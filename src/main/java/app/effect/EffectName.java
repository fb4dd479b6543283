/*
 * Immutable pair of a demi effect's label resource and its board code, both set once at
 * construction.
 */
package app.effect;

/** One demi effect of a board's effect table: its name and the code the board uses. */
public final class EffectName {
    public final int nameRes;
    public final int code;

    public EffectName(int nameRes, int code) {
        this.nameRes = nameRes;
        this.code = code;
    }
}
