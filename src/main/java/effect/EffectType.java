/*
 * Lists four effect families, each followed by its short form; reordering changes every ordinal
 * value.
 */
package effect;

/** The effect families a board offers; the _SHORT forms carry the short title. */
public enum EffectType {
    DEMI_EFFECT,
    DEMI_EFFECT_SHORT,
    HAZARD_EFFECT,
    HAZARD_EFFECT_SHORT,
    STOP_XN_EFFECT,
    STOP_XN_EFFECT_SHORT,
    XN_EFFECT,
    XN_EFFECT_SHORT
}
