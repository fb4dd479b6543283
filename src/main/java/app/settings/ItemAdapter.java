/*
 * Turns a list of SettingItem entries into list rows, choosing one of two layouts for each entry
 * by its type. getCount reads the list held here, and getView inflates a new row on every call,
 * tags it with a holder and fills the holder's text views from the entry.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.SettingItem;
import app.ui.ItemHolder;
import app.util.DataHolder;

import java.util.List;

public final class ItemAdapter extends ArrayAdapter<SettingItem> {
    public final LayoutInflater inflater;
    public final List<SettingItem> items;
    public final int itemLayout;
    public final int sectionLayout;

    public ItemAdapter(Context context, int resource, int resourceSection, List<SettingItem> listSetting) {
        super(context, resource, resourceSection);
        this.itemLayout = resource;
        this.sectionLayout = resourceSection;
        this.items = listSetting;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor, not the ArrayAdapter's own array, which that
        // super call leaves empty.
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem groupItem = this.items.get(position);
        int type = groupItem.type;
        View row;
        // Type 100 marks a section header row.
        if (type == 100) {
            row = this.inflater.inflate(this.sectionLayout, parent, false);
            // The holder's payload is cast to TextView just below, so the section layout must
            // supply one there or the cast fails.
            DataHolder dataHolder = new DataHolder(row, 5);
            row.setTag(dataHolder);
            ((TextView) dataHolder.payload).setText(groupItem.sectionTitle);
        } else {
            row = this.inflater.inflate(this.itemLayout, parent, false);
            ItemHolder itemHolder = new ItemHolder(row);
            row.setTag(itemHolder);
            itemHolder.titleView.setText(groupItem.title);
            itemHolder.summaryView.setText(groupItem.summary);
        }
        return row;
    }
}
