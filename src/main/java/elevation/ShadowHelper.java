/*
 * Holds one public flag that starts false and has no other behaviour.
 */
package elevation;

/**
 * Whether a shape draws its own shadow (for platforms that draw none from the elevation).
 */
public class ShadowHelper {
    public boolean enabled;
}
