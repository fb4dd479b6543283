/*
 * Looks up a row's title and value TextViews once, at construction, and keeps them in final
 * fields. A field is null if the row has no view with that id.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.dalnolio.iled.android.R;

/** The title and value views of a settings row (layout cell_items_setting). */
public final class ItemHolder {
    public final TextView titleView;
    public final TextView summaryView;

    public ItemHolder(View row) {
        this.titleView = row.findViewById(R.id.cellSettingTitle);
        this.summaryView = row.findViewById(R.id.cellSettingValue);
    }
}
