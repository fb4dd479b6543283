/*
 * Builds the about screen by inflating its layout, refilling the shared item list with five
 * contact rows, and binding that list to a ListView through an ItemAdapter. Row taps go to an
 * ItemClickHandler that holds this fragment, reads the same list by position and, for web rows,
 * calls back into openUrl. The policy button gets its own ViewClickListener. The list has to be
 * filled before the adapter and handler are created, because both work on that same list object.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalnolio.iled.android.R;

import kotlin.jvm.internal.Intrinsics;
import app.model.SettingItem;
import app.settings.ItemAdapter;
import app.util.DataHolder;

import java.util.ArrayList;

public final class AboutUsFragment extends Fragment {
    public View mRootView;
    public ListView mListView;
    /**
     * Its payload is read as an ArrayList of SettingItem rows, both here and by ItemClickHandler,
     * which indexes it by the tapped position.
     */
    public DataHolder items = new DataHolder(4);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_about_us, null);
        this.mRootView = view;
        View result = null;
        View findViewById = view.findViewById(R.id.aboutUsListView);
        this.mListView = (ListView) findViewById;
        ArrayList payload = (ArrayList) this.items.payload;
        // Removing the list from itself empties it, so a recreated view starts again from five
        // rows instead of appending another five.
        payload.removeAll(payload);
        // These titles must match the literals ItemClickHandler compares against, or a tap on the
        // row does nothing; Website, Facebook and Youtube pass an empty final argument.
        SettingItem websiteItem = new SettingItem(101, getString(R.string.menu_header_common), "Website", "");
        SettingItem facebookItem = new SettingItem(101, getString(R.string.menu_header_common), "Facebook", "");
        SettingItem youtubeItem = new SettingItem(101, getString(R.string.menu_header_common), "Youtube", "");
        SettingItem emailItem = new SettingItem(101, getString(R.string.menu_header_common), "Email", "sales@vendor.example");
        SettingItem phoneItem = new SettingItem(101, getString(R.string.menu_header_common), "Phone", "+1 555 010 0100");
        ((ArrayList) this.items.payload).add(websiteItem);
        ((ArrayList) this.items.payload).add(facebookItem);
        ((ArrayList) this.items.payload).add(youtubeItem);
        ((ArrayList) this.items.payload).add(emailItem);
        ((ArrayList) this.items.payload).add(phoneItem);
        Context context = requireContext();
        int itemLayout = R.layout.cell_items_setting;
        int sectionLayout = R.layout.cell_header_items_setting;
        ArrayList adapterRows = (ArrayList) this.items.payload;
        // The adapter receives a row layout and a header layout together with the very list built
        // above, not a copy made here.
        ItemAdapter itemAdapter = new ItemAdapter(context, itemLayout, sectionLayout, adapterRows);
        ListView listView = this.mListView;
        // mListView was just cast from findViewById, so it is null only when the inflated layout
        // lacks the aboutUsListView id.
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListView");
            throw null;
        } else {
            listView.setAdapter(itemAdapter);
            ListView listView2 = this.mListView;
            if (listView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListView");
                throw null;
            } else {
                // The handler is built with this fragment, which selects its about-screen branch.
                listView2.setOnItemClickListener(new ItemClickHandler(this));
                View root = this.mRootView;
                if (root != null) {
                    ((Button) root.findViewById(R.id.policyButton)).setOnClickListener(new ViewClickListener(this));
                    View checkedRoot = this.mRootView;
                    if (checkedRoot != null) {
                        result = checkedRoot;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mRootView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRootView");
                    throw null;
                }
            }
        }
        // The null paths above all throw, so result is always mRootView here.
        return result;
    }

    /**
     * Opens the URL with a VIEW intent.
     */
    public final void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the VIEW
        // intent for this URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
