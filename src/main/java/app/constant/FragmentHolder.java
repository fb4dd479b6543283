/*
 * One unsynchronized static slot, null until HomeActivity sets it; ActivationDialogFragment resets
 * it on dismissal.
 */
package app.constant;

/** The page HomeActivity shows now; HomeActivity sets it on every page change. */
public final class FragmentHolder {
    public static androidx.fragment.app.Fragment current;

    private FragmentHolder() {
    }
}
