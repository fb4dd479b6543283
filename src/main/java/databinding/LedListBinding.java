/*
 * Wraps the root view of one LED list; bind stores the given view without checking or searching
 * it.
 */
package databinding;

import android.view.View;

/** The views of layout led_list (one LED colour list; LedListController finds its choices). */
public final class LedListBinding {
    public final View root;

    private LedListBinding(View root) {
        this.root = root;
    }

    public static LedListBinding bind(View view) {
        return new LedListBinding(view);
    }
}
