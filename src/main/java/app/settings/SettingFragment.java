/*
 * Turns AppState.deviceConfig into rows of a settings list, offers a bottom ActionDialog of
 * choices for a row, and applies a changed choice through sendSetting. initSettingView rebuilds
 * every row from the device config. onItemSelected sends a changed choice to sendSetting, which
 * either changes the app locale through the host Callback or sends an on/off count or effect
 * message to the device through the shared MavlinkBleHandler. When the view is created, a request
 * goes to the device, and each acknowledgement event, delivered on the main thread, rebuilds the
 * list. currentSettingTitle, the index fields and boardType are state shared by these paths.
 * languagesArray and phaCosKindTimerArray are filled in onStart, and every rebuild indexes them.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.about.ItemClickHandler;
import app.ble.MavlinkBleHandler;
import app.constant.AppConstant;
import app.constant.AppState;
import app.constant.ActivationUtils;
import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;
import app.locale.LocaleHelper;
import logging.Logger;
import packet.MavlinkPacket;
import app.model.DeviceConfig;
import app.model.DeviceItem;
import app.model.SettingItem;
import app.protocol.LedSystemGetOnOffPhaCos2TimesAck;
import app.protocol.LedSystemGetPhaCosKindAck;
import app.protocol.LedSystemMultiMsg;
import app.protocol.LedSystemSetCalibPhaCosAck;
import app.protocol.LedSystemSetEffectMsg;
import app.protocol.LedSystemSetOnOffAck;
import app.util.DataHolder;
import app.widget.ActionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen listing common options and, when the device reports them, the effect kind, its
 * timer and the on/off count. Device replies rebuild the list, and so does sendSetting after a
 * kind or timer is sent, from AppState.deviceConfig.selectedSwitcher.
 */
public final class SettingFragment extends Fragment implements ActionDialog.Listener {
    public static final int DEFAULT_INDEX = 0;

    public View rootView;
    public ListView listView;
    public String[] languagesArray;
    public List<DeviceItem> phaCosKindArray;
    public String[] phaCosKindNameArray;
    public String[] phaCosKindTimerArray;
    public int currentPhaCosKindIndex;
    public int currentPhaCosKindTimerIndex;
    public ActionDialog bottomDialog;
    public int onOffPhaCos2TimesIndex;
    public String[] onOffPhaCos2TimesArray;
    public int boardType;
    public Callback callback;
    /**
     * Kind "-1" means no kind is selected, and initSettingView then leaves out the kind and timer
     * rows. Until the first rebuild replaces this value, updateOnOffPhaCos2TimesArray sees this
     * placeholder.
     */
    public DeviceItem currentPhaCosKind = new DeviceItem("-1", "", false, 0);
    /**
     * Its payload is used as an ArrayList of SettingItem that each rebuild clears and refills in
     * place, and the same list object is handed to every new adapter.
     */
    public DataHolder settingItems = new DataHolder(4);
    /**
     * Indexes both languagesArray (0 for English, 1 for Vietnamese, set in onStart) and
     * AppConstant.SUPPORTED_LOCALES. onCreateView overwrites this start value from the saved
     * locale.
     */
    public int currentLanguageIndex = 1;
    /**
     * sendSetting and onItemSelected compare this with localized row titles to decide which
     * setting a dialog choice applies to. In onItemSelected a title that matches no known row
     * changes nothing, while in sendSetting any title other than the language and on/off titles
     * falls through to the effect-kind send.
     */
    public String currentSettingTitle = "";

    /**
     * Host hooks; in the shown code only setLocale is called, from the language branch of
     * sendSetting.
     */
    public interface Callback {
        void onUpdateFirmware();

        void setLocale(Locale locale);

        void onChangePassword();

        void onAboutUs();
    }

    /**
     * Picks one of three localized on/off label arrays by boardType and, for some boards, by the
     * current kind. Board types without a case keep the full array loaded first. The chosen
     * array's length bounds onOffPhaCos2TimesIndex in initSettingView, so this must run after
     * currentPhaCosKind is updated.
     */
    public final void updateOnOffPhaCos2TimesArray() {
        this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
        switch (this.boardType) {
            case 2:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "0") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
                break;
            case 3:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "0") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
                break;
            case 6:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            // Example: board 13 with kind "0" gets the list without the demi Hz entries, and any
            // other kind gets the list without the Hz entries.
            case 13:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "0") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_hz_array);
                break;
            case 16:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_hz_array);
                break;
            case 17:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 19:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 21:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 22:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 23:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 24:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 25:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array);
                break;
            case 26:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_hz_array);
                break;
            case 27:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_hz_array);
                break;
            case 28:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_hz_array);
                break;
            case 29:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "0") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
                break;
            // Boards 30, 31 and 34 test kind "7" rather than kind "0" as boards 2, 3 and 29 do.
            case 30:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "7") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
                break;
            case 31:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "7") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
                break;
            case 33:
                this.onOffPhaCos2TimesArray = getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_hz_array);
                break;
            case 34:
                this.onOffPhaCos2TimesArray = Objects.equals(this.currentPhaCosKind.kind, "7") ? getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_without_demi_hz_array) : getResources().getStringArray(com.dalnolio.iled.android.R.array.on_off_pha_cos_2_times_array);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: header, firmware, language, password, then the
     * kind and timer rows if a kind is selected, the on/off row if the count is known, and finally
     * About. A new adapter and click handler are set on each call, so any row built earlier is
     * dropped.
     */
    public final void initSettingView() {
        DeviceConfig deviceConfig = AppState.deviceConfig;
        int onOffTimes = deviceConfig.onOffPhaCos2Times;
        // The device reports positive values shifted by 2 against the list index
        if (onOffTimes > 0) {
            onOffTimes -= 2;
        }
        this.phaCosKindArray = deviceConfig.switchers;
        this.currentPhaCosKind = deviceConfig.selectedSwitcher;
        // The kind was just replaced, and for several boards the kind decides which on/off labels
        // apply, so the array is chosen again before it is indexed.
        this.updateOnOffPhaCos2TimesArray();
        ArrayList items = (ArrayList) this.settingItems.payload;
        // Clears the shared list in place; the adapter built below wraps this same list.
        items.removeAll(items);
        String headerTitle = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
        SettingItem headerItem = new SettingItem(100, headerTitle, "", "");
        String firmwareHeader = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
        String firmwareTitle = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_updateFirmware);
        SettingItem firmwareItem = new SettingItem(101, firmwareHeader, firmwareTitle, "");
        String languageHeader = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
        String languageTitle = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_languages);
        // Needs onStart to have filled languagesArray first, or this throws.
        String languageValue = this.languagesArray[this.currentLanguageIndex];
        SettingItem languageItem = new SettingItem(101, languageHeader, languageTitle, languageValue);
        String passwordHeader = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
        String passwordTitle = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_changePass);
        SettingItem passwordItem = new SettingItem(101, passwordHeader, passwordTitle, "");
        ((ArrayList) this.settingItems.payload).add(headerItem);
        ((ArrayList) this.settingItems.payload).add(firmwareItem);
        ((ArrayList) this.settingItems.payload).add(languageItem);
        ((ArrayList) this.settingItems.payload).add(passwordItem);
        // The kind rows need both a non-empty kind list and a selected kind other than the "-1"
        // placeholder.
        if (!this.phaCosKindArray.isEmpty() && !Objects.equals(this.currentPhaCosKind.kind, "-1")) {
            int size = this.phaCosKindArray.size();
            String[] names = new String[size];
            for (int i = 0; i < size; i++) {
                names[i] = "n = " + i;
            }
            this.phaCosKindNameArray = names;
            int kindCount = this.phaCosKindArray.size();
            // Copies each kind's name for the dialog and points currentPhaCosKindIndex at the last
            // entry whose kind equals the selected one. If no entry matches, the index keeps its
            // earlier value.
            for (int i = 0; i < kindCount; i++) {
                this.phaCosKindNameArray[i] = this.phaCosKindArray.get(i).name;
                DeviceItem kindItem = this.phaCosKindArray.get(i);
                DeviceItem selectedKind = AppState.deviceConfig.selectedSwitcher;
                if (Objects.equals(selectedKind.kind, kindItem.kind)) {
                    this.currentPhaCosKindIndex = i;
                }
            }
            String kindHeader = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
            String kindTitle = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_phaCosKind);
            String kindName = this.phaCosKindArray.get(this.currentPhaCosKindIndex).name;
            SettingItem kindSettingItem = new SettingItem(101, kindHeader, kindTitle, kindName);
            ((ArrayList) this.settingItems.payload).add(kindSettingItem);
            // The timer row is only added when the kind found in the list has its timer enabled.
            // The row's value comes from the selected switcher's timer, which addTimerSettingItem
            // turns into a 0-based index.
            DeviceItem currentKind = this.phaCosKindArray.get(this.currentPhaCosKindIndex);
            Logger.instance.debug("[initSettingView] currentPhaCosKind.getTimer()=" + this.currentPhaCosKind.timerEnabled);
            if (currentKind.timerEnabled) {
                this.addTimerSettingItem(this.currentPhaCosKind.timer);
            }
        } else {
            // An empty name array leaves no kind choices to show.
            this.phaCosKindNameArray = new String[0];
        }
        // Example: a device value of 6 gives 4 here; with a three-entry label array, 4 is past the
        // end, so index 0 is shown instead.
        if (onOffTimes >= 0) {
            this.onOffPhaCos2TimesIndex = onOffTimes;
            if (onOffTimes >= 0) {
                if (onOffTimes >= this.onOffPhaCos2TimesArray.length) {
                    this.onOffPhaCos2TimesIndex = 0;
                }
            } else {
                this.onOffPhaCos2TimesIndex = 0;
            }
            String onOffHeader = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
            String onOffTitle = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_onoffPhaCos2Times);
            String onOffValue = this.onOffPhaCos2TimesArray[this.onOffPhaCos2TimesIndex];
            SettingItem onOffItem = new SettingItem(101, onOffHeader, onOffTitle, onOffValue);
            ((ArrayList) this.settingItems.payload).add(onOffItem);
        }
        String aboutHeader = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
        String aboutTitle = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_aboutus);
        SettingItem aboutItem = new SettingItem(101, aboutHeader, aboutTitle, "");
        ((ArrayList) this.settingItems.payload).add(aboutItem);
        // A fresh adapter is made on each rebuild; it takes the item and header cell layouts along
        // with the shared list.
        Context context = this.requireContext();
        ArrayList adapterItems = (ArrayList) this.settingItems.payload;
        ItemAdapter adapter = new ItemAdapter(context, com.dalnolio.iled.android.R.layout.cell_items_setting, com.dalnolio.iled.android.R.layout.cell_header_items_setting, adapterItems);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new ItemClickHandler(this));
    }

    /**
     * Replaces any earlier dialog held in bottomDialog. Each label becomes one ActionItem in
     * order, so a chosen position in onItemSelected is an index into the items array passed here.
     * The cancel row's parent is hidden, so a choice must come through the list.
     */
    public final void showBottomDialog(String title, String[] items) {
        ActionDialog dialog = new ActionDialog(this.requireContext());
        this.bottomDialog = dialog;
        dialog.setTitleText(title);
        int length = items.length;
        int i = 0;
        while (i < length) {
            String label = items[i];
            i++;
            ActionDialog.ActionItem actionItem = new ActionDialog.ActionItem();
            actionItem.label = label;
            this.bottomDialog.items.add(actionItem);
            this.bottomDialog.adapter.notifyDataSetChanged();
        }
        this.bottomDialog.listener = this;
        ((View) this.bottomDialog.cancelLayout.getParent()).setVisibility(View.GONE);
        this.bottomDialog.show();
    }

    /**
     * Applies the setting named by currentSettingTitle, using the indexes onItemSelected has
     * already updated. onOffTime is used only by the effect-kind send, and even there a
     * timer-enabled kind replaces it.
     */
    public final void sendSetting(int onOffTime) {
        // The language branch only hands the locale to the host and sends nothing to the device.
        if (Objects.equals(this.currentSettingTitle, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_languages))) {
            this.callback.setLocale(AppConstant.SUPPORTED_LOCALES.get(this.currentLanguageIndex));
            return;
        }
        if (Objects.equals(this.currentSettingTitle, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_onoffPhaCos2Times))) {
            int index = this.onOffPhaCos2TimesIndex;
            // Reverses the shift made in initSettingView: index 0 is sent as 0, and index 1 is
            // sent as 3.
            short onOffValue = (short) (index > 0 ? index + 2 : index);
            Logger.instance.info("sendOnOffPhaCos2Times(): on_off_pha_cos_2times=" + onOffValue);
            // The BLE handler is a lazily created shared instance; the same check appears before
            // every send here.
            if (MavlinkBleHandler.instance == null) {
                MavlinkBleHandler.instance = new MavlinkBleHandler(null);
            }
            MavlinkBleHandler bleHandler = MavlinkBleHandler.instance;
            int deviceType = AppState.deviceConfig.deviceType;
            // The packet carries deviceType in seq and two shorts in its payload, a 0 followed by
            // the on/off value, sent as the given message id with its CRC extra byte.
            MavlinkPacket packet = new MavlinkPacket(2);
            packet.compId = 0;
            packet.seq = deviceType;
            packet.msgId = 58;
            packet.crcExtra = 52;
            packet.payload.putShort((short) 0);
            packet.payload.putShort(onOffValue);
            bleHandler.sendDataToDevice(packet.build());
            return;
        }
        DeviceItem selectedKind = AppState.deviceConfig.selectedSwitcher;
        boolean empty = this.phaCosKindArray.isEmpty();
        // Kind and timer changes are sent only while the device lists kinds and has one selected;
        // otherwise nothing is sent and the list is not rebuilt.
        if (!empty && !Objects.equals(selectedKind.kind, "-1")) {
            if (this.phaCosKindArray.get(this.currentPhaCosKindIndex).timerEnabled) {
                // A kind change takes the timer index from the timer last sent or acknowledged;
                // the row this adds goes with the rebuild below.
                if (!Objects.equals(this.currentSettingTitle, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_phaCosKindTime))) {
                    this.addTimerSettingItem(selectedKind.timer);
                }
                // Example: timer index 1 (the "2s" label) is sent as times 2, so for a timer kind
                // the value passed in is ignored.
                int timerIndex = this.currentPhaCosKindTimerIndex;
                onOffTime = timerIndex + 1;
            }
            LedSystemSetEffectMsg effectMsg = new LedSystemSetEffectMsg(2);
            String kindId = this.phaCosKindArray.get(this.currentPhaCosKindIndex).kind;
            // Parses kindId as a decimal int; malformed or out-of-range text gives null
            Integer id = null;
            int length = kindId.length();
            // The labelled block lets every parse failure jump out with id still null.
            parse:
            if (length != 0) {
                int start = 0;
                boolean negative = false;
                int limit = -Integer.MAX_VALUE;
                char first = kindId.charAt(0);
                // A first character below '0' can only be a sign. A lone "+" or "-" fails, and any
                // other such character also fails.
                if (first < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    start = 1;
                    if (first == '-') {
                        negative = true;
                        // The digits are summed as a negative number, so the negative bound can
                        // reach Integer.MIN_VALUE, while a positive result is capped at
                        // -Integer.MAX_VALUE before it is negated.
                        limit = Integer.MIN_VALUE;
                    } else if (first != '+') {
                        break parse;
                    }
                }
                int result = 0;
                // This starts as a fixed threshold. The first time the running value drops below
                // it, it is replaced by limit / 10, and dropping below that bound fails the parse.
                int limitBeforeMul = -59652323;
                for (int index = start; index < length; index++) {
                    // Character.digit with radix 10 returns -1 for any character that is not a
                    // decimal digit, which ends the parse.
                    int digit = Character.digit((int) kindId.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != -59652323) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            break parse;
                        }
                    }
                    result *= 10;
                    // Checks, before subtracting, that the new digit will not carry the value past
                    // limit. Example: "2147483648" fails here on its last digit.
                    if (result < limit + digit) {
                        break parse;
                    }
                    result -= digit;
                }
                // Example: "12" builds -1 and then -12, and with no minus sign id becomes 12; "-5"
                // builds -5 and keeps it.
                id = negative ? result : -result;
            }
            Logger logger = Logger.instance;
            logger.info("sendSetPhaCosKind(): id=" + id);
            // A kind whose text is not a number is sent as its position in the kind list.
            if (id == null) {
                id = this.currentPhaCosKindIndex;
                logger.info("sendSetPhaCosKind(): id== nul => id=" + id);
            }
            // Both casts keep only the low 16 bits; example: an id of 70000 is sent as 4464.
            effectMsg.effect = (short) id.intValue();
            effectMsg.times = (short) onOffTime;
            logger.info("sendSetPhaCosKind(): kind=" + effectMsg.effect + ", onOffTime=" + effectMsg.times);
            if (MavlinkBleHandler.instance == null) {
                MavlinkBleHandler.instance = new MavlinkBleHandler(null);
            }
            MavlinkBleHandler bleHandler = MavlinkBleHandler.instance;
            bleHandler.sendDataToDevice(effectMsg.createRequest(AppState.deviceConfig.deviceType).build());
            // Held as the msg 56 ack would hold it; the kind and timer rows are rebuilt from it.
            AppState.deviceConfig.setSelectedSwitcher(new DeviceItem(String.valueOf(effectMsg.effect), "", effectMsg.times != 0, effectMsg.times));
            this.initSettingView();
        }
    }

    /**
     * Sets up the list view and language index, makes boardType match the device type, asks the
     * device for its settings, and schedules a follow-up task on the shared scheduler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied against the
        // container.
        View view = inflater.inflate(com.dalnolio.iled.android.R.layout.fragment_setting, null);
        this.rootView = view;
        View listViewView = view.findViewById(com.dalnolio.iled.android.R.id.settingListView);
        this.listView = (ListView) listViewView;
        // Only a saved language of "en" selects index 0; every other saved language maps to index
        // 1.
        if (Objects.equals(LocaleHelper.getSavedLocale(this.requireContext()).getLanguage(), "en")) {
            this.currentLanguageIndex = 0;
        } else {
            this.currentLanguageIndex = 1;
        }
        int mode = this.boardType;
        int deviceType = AppState.deviceConfig.deviceType;
        // boardType selects the on/off list in updateOnOffPhaCos2TimesArray, so it must match the
        // device type before onStart builds the list.
        if (mode != deviceType) {
            this.boardType = deviceType;
        }
        // The request goes out before onStart builds the list, and the acknowledgement handlers
        // below rebuild the list when replies arrive.
        LedSystemMultiMsg multiMsg = new LedSystemMultiMsg(3);
        if (MavlinkBleHandler.instance == null) {
            MavlinkBleHandler.instance = new MavlinkBleHandler(null);
        }
        MavlinkBleHandler bleHandler = MavlinkBleHandler.instance;
        bleHandler.sendDataToDevice(multiMsg.createRequest(AppState.deviceConfig.deviceType).build());
        ActivationUtils.schedule(500, new TaskDispatcher(this));
        return this.rootView;
    }

    /**
     * Labels are filled here because initSettingView indexes languagesArray and
     * phaCosKindTimerArray. The three timer labels match timer values 1 to 3 after
     * addTimerSettingItem's shift.
     */
    @Override
    public void onStart() {
        super.onStart();
        String[] languages = new String[2];
        languages[0] = this.getString(com.dalnolio.iled.android.R.string.languages_en);
        languages[1] = this.getString(com.dalnolio.iled.android.R.string.languages_vi);
        this.languagesArray = languages;
        this.phaCosKindTimerArray = new String[]{"1s", "2s", "3s"};
        this.updateOnOffPhaCos2TimesArray();
        this.initSettingView();
    }

    /**
     * Registration with the tracker is paired with unregister in onPause, so it lasts only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = new ActivityStateTracker(null);
        }
        ActivityStateTracker tracker = ActivityStateTracker.instance;
        tracker.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = new ActivityStateTracker(null);
        }
        ActivityStateTracker tracker = ActivityStateTracker.instance;
        tracker.unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onBaseStateChangeEvent(ActivityStateEvent event) {
        // A heartbeat keeps boardType in step with the device type. The list is not rebuilt here,
        // so a new board's on/off labels apply at the next rebuild.
        if (event.state == ActivityEventState.HEARTBEAT_RECEIVED) {
            int mode = this.boardType;
            int deviceType = AppState.deviceConfig.deviceType;
            if (mode != deviceType) {
                this.boardType = deviceType;
            }
        }
    }

    /**
     * Turns a device timer value into a 0-based index: 0 stays 0, and 3 becomes 2, shown as "3s".
     * The row is appended to the end of the current list, so callers must add it right after the
     * kind row to keep the row order.
     */
    public final void addTimerSettingItem(int timer) {
        this.currentPhaCosKindTimerIndex = timer;
        if (timer != 0) {
            this.currentPhaCosKindTimerIndex = timer - 1;
        }
        String header = this.getString(com.dalnolio.iled.android.R.string.menu_header_common);
        String title = this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_phaCosKindTime);
        String value = this.phaCosKindTimerArray[this.currentPhaCosKindTimerIndex];
        SettingItem timerItem = new SettingItem(101, header, title, value);
        ((ArrayList) this.settingItems.payload).add(timerItem);
    }

    /**
     * pos is a row in the adapter. Only rows now on screen have a child view, so for off-screen
     * rows nothing happens here.
     */
    public final void updateCellValue(int pos, String text) {
        // getChildAt counts from the first visible row. Example: pos 5 with row 3 first on screen
        // reads child 2.
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        View childAt = this.listView.getChildAt(pos - firstVisiblePosition);
        if (childAt != null) {
            TextView valueView = (TextView) childAt.findViewById(com.dalnolio.iled.android.R.id.cellSettingValue);
            if (valueView != null) {
                valueView.setText(text);
            }
        }
    }

    /**
     * Records the new index for the current row and sends the setting only when the choice differs
     * from the current value. Picking the value already shown sends nothing.
     */
    @Override
    public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        Logger.instance.info("onActionItemClick: title=" + (item == null ? null : item.label) + ", position=" + position);
        boolean changed = false;
        String title = this.currentSettingTitle;
        if (!Objects.equals(title, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_languages))) {
            if (Objects.equals(title, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_phaCosKind))) {
                // For a kind change position is reset to 0, so sendSetting gets 0 as the times
                // value unless the new kind's timer replaces it.
                if (this.currentPhaCosKindIndex == position) {
                    position = 0;
                } else {
                    this.currentPhaCosKindIndex = position;
                    position = 0;
                    changed = true;
                }
            } else if (Objects.equals(title, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_phaCosKindTime))) {
                if (this.currentPhaCosKindTimerIndex == position) {
                    position = 0;
                } else {
                    // The position is still passed on, but sendSetting replaces it with this timer
                    // index plus one.
                    this.currentPhaCosKindTimerIndex = position;
                    changed = true;
                }
            } else if (!Objects.equals(title, this.getString(com.dalnolio.iled.android.R.string.menu_mode_title_onoffPhaCos2Times))
                    || this.onOffPhaCos2TimesIndex == position) {
                position = 0;
            } else {
                this.onOffPhaCos2TimesIndex = position;
                changed = true;
            }
        } else {
            // The language is applied at once here instead of through the changed flag below.
            if (this.currentLanguageIndex != position) {
                this.currentLanguageIndex = position;
                this.sendSetting(0);
            }
            position = 0;
        }
        if (changed) {
            this.sendSetting(position);
        }
    }

    /**
     * Like the three handlers below it, this ignores the message content and rebuilds the list
     * from AppState.deviceConfig.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMsgGetOnOffPhaCos2TimesACK(LedSystemGetOnOffPhaCos2TimesAck msg) {
        this.initSettingView();
    }

    /**
     * A reply with the kind list or selected kind rebuilds the kind and timer rows.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMsgGetPhaCosKindACK(LedSystemGetPhaCosKindAck msg) {
        this.initSettingView();
    }

    /**
     * A calibration acknowledgement also rebuilds the whole list.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMsgSetCalibPhaCosACK(LedSystemSetCalibPhaCosAck msg) {
        this.initSettingView();
    }

    /**
     * A reply to the on/off count send refreshes the on/off row along with the rest of the list.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMsgSetOnOffPhaCos2TimesACK(LedSystemSetOnOffAck msg) {
        this.initSettingView();
    }

    /**
     * Cancelling the dialog leaves every index and the device untouched.
     */
    @Override
    public void onCancel(ActionDialog dialog) {
    }
}
