/*
 * Serves as the row-click listener for two screens, chosen by which constructor ran: kind 0 for
 * the about fragment and kind 1 for the settings fragment. Both branches look up the tapped row's
 * title in the owner's item list by position. About rows open a web page through openUrl, open the
 * dialer, or do nothing. Setting rows record the title and then either call a Callback method or
 * open a bottom dialog with one of the fragment's string arrays. The owner is cast back to the
 * type that kind implies, so the two fields must stay paired as each constructor sets them.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.dalnolio.iled.android.R;

import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import app.locale.LocaleHelper;
import app.model.SettingItem;
import app.settings.SettingFragment;

import java.util.ArrayList;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Only 0 picks the about branch; any other value falls to the default, which treats owner as a
     * SettingFragment.
     */
    public final int kind;
    /**
     * Held as Object so one field covers both owner types; each branch casts it back.
     */
    public final Object owner;

    public ItemClickHandler(AboutUsFragment aboutUsFragment) {
        this.kind = 0;
        this.owner = aboutUsFragment;
    }

    public ItemClickHandler(SettingFragment settingFragment) {
        this.kind = 1;
        this.owner = settingFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                AboutUsFragment aboutUsFragment = (AboutUsFragment) this.owner;
                // The position indexes the fragment's item list directly, so the list must stay in
                // the same order as the adapter rows.
                String rowTitle = ((SettingItem) ((ArrayList) aboutUsFragment.items.payload).get(position)).title;
                String url;
                // The switch dispatches on String.hashCode and then confirms with equals, so a
                // different title that shares a hash returns without acting.
                switch (rowTitle.hashCode()) {
                    case -1405978501:
                        if (rowTitle.equals("Website")) {
                            url = "https://vendor.example/";
                            break;
                        } else {
                            return;
                        }
                    // Both paths of the Email case return, so tapping the Email row opens nothing.
                    case 67066748:
                        if (rowTitle.equals("Email")) {
                            return;
                        } else {
                            return;
                        }
                    case 77090126:
                        if (rowTitle.equals("Phone")) {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:+15550100100"));
                            aboutUsFragment.startActivity(intent);
                            return;
                        }
                        return;
                    case 561774310:
                        if (rowTitle.equals("Facebook")) {
                            // A saved language of "en" opens the global page, and every other
                            // language opens the local page.
                            // The page depends on the saved app language
                            if (Objects.equals(LocaleHelper.getSavedLocale(aboutUsFragment.requireContext()).getLanguage(), "en")) {
                                url = "https://www.facebook.com/ExampleVendorGlobal";
                                break;
                            } else {
                                url = "https://www.facebook.com/ExampleVendorLocal";
                                break;
                            }
                        } else {
                            return;
                        }
                    case 672908035:
                        if (rowTitle.equals("Youtube")) {
                            url = "https://www.youtube.com/channel/UCexamplechannel000000000";
                            break;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
                // Only the Website, Facebook and Youtube cases break out of the switch with url
                // set; every other path has already returned.
                aboutUsFragment.openUrl(url);
                return;
            }
            default: {
                SettingFragment settingFragment = (SettingFragment) this.owner;
                // Titles are compared with strings from getString(...), so matching follows the current
                // locale. currentSettingTitle is stored before dispatch, so it changes even when no
                // branch matches.
                String title = ((SettingItem) ((ArrayList) settingFragment.settingItems.payload).get(position)).title;
                settingFragment.currentSettingTitle = title;
                // The checks run in order and the first match wins, so each title triggers at most
                // one action.
                if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_updateFirmware))) {
                    // A callback that is still null throws instead of skipping the action, so the
                    // fragment must set it before any row can be tapped.
                    SettingFragment.Callback callback = settingFragment.callback;
                    if (callback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("callback");
                        throw null;
                    }
                    callback.onUpdateFirmware();
                } else if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_languages))) {
                    String description = settingFragment.getString(R.string.languages_desciption);
                    String[] languages = settingFragment.languagesArray;
                    if (languages == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLanguagesArray");
                        throw null;
                    }
                    // The dialog gets a localized description plus the option list to choose from.
                    settingFragment.showBottomDialog(description, languages);
                } else if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_changePass))) {
                    SettingFragment.Callback callback = settingFragment.callback;
                    if (callback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("callback");
                        throw null;
                    }
                    callback.onChangePassword();
                } else if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_phaCosKind))) {
                    // The phase-related rows below all follow the same pattern: a description
                    // string plus one option array, each throwing when that array has not been
                    // set.
                    String description = settingFragment.getString(R.string.menu_mode_title_phaCosKind_description);
                    String[] kindNames = settingFragment.phaCosKindNameArray;
                    if (kindNames == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPhaCosKindNameArray");
                        throw null;
                    }
                    settingFragment.showBottomDialog(description, kindNames);
                } else if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_phaCosKindTime))) {
                    String description = settingFragment.getString(R.string.menu_mode_title_phaCosKindTime_description);
                    String[] kindTimers = settingFragment.phaCosKindTimerArray;
                    if (kindTimers == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPhaCosKindTimerArray");
                        throw null;
                    }
                    settingFragment.showBottomDialog(description, kindTimers);
                } else if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_onoffPhaCos2Times))) {
                    String description = settingFragment.getString(R.string.menu_mode_title_onoffPhaCos2Times_description);
                    String[] onOffOptions = settingFragment.onOffPhaCos2TimesArray;
                    if (onOffOptions == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mOnOffPhaCos2TimesArray");
                        throw null;
                    }
                    settingFragment.showBottomDialog(description, onOffOptions);
                } else if (Objects.equals(title, settingFragment.getString(R.string.menu_mode_title_aboutus))) {
                    SettingFragment.Callback callback = settingFragment.callback;
                    if (callback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("callback");
                        throw null;
                    }
                    callback.onAboutUs();
                }
                // A title that matches no branch does nothing here, but currentSettingTitle has already
                // been updated.
                return;
            }
        }
    }
}
