/*
 * Coordinates the paired-board flow around FragmentHolder.current, which the back key, the options
 * menu and the pairing handlers all read, and which only showPage, showHome, onCreate and
 * showActivationDialog write. Bluetooth permissions gate the first scan through showHome. Pairing
 * acks, refusals and ActivityStateEvents arrive in main-thread subscriber methods while the
 * activity is registered with ActivityStateTracker. Network calls go out through RequestClient
 * with parser and handler objects that receive this activity. The warranty lookup is deferred from
 * the pair ack to the next HEARTBEAT_RECEIVED event through the warrantyInfoPending flag.
 */
package com.dalnolio.iled.android.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.audi.ActivationDialogFragment;
import app.ble.BleManager;
import app.ble.BleOtaConnection;
import app.ble.MavlinkBleHandler;
import app.constant.AppState;
import app.constant.AppSyncManager;
import app.constant.FragmentHolder;
import app.dialog.WarrantyDialog;
import app.led.ActivateLedResponseHandler;
import app.led.ActivateWarrantyCallback;
import app.led.ActivationSuccessClickListener;
import app.led.DeviceListParser;
import app.led.HomeDialogClickListener;
import app.led.LedSettingsFragment;
import app.led.SimpleHomeFragment;
import app.led.PlatformCallbacks;
import app.led.ToastAction;
import app.led.WarrantyInfoParser;
import app.locale.DefaultLocaleDelegate;
import app.locale.LocaleHelper;
import app.net.RequestClient;
import app.protocol.LedSystemPairAckNoPass;
import app.protocol.LedSystemPairAckPass;
import app.protocol.LedSystemPairNak;
import app.settings.SettingFragment;
import ble.scan.ScanBleFragment;
import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.aboutus.AboutUsActivity;
import com.dalnolio.iled.android.ui.updatefw.UpdateFirmwareActivity;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The launcher activity. It hosts the app's pages in one container (page 0 is the scan screen),
 * starts the scan once the Bluetooth permissions are granted, and follows the link: a pairing ack
 * opens the LED page, a refused pairing asks what to do, a disconnect goes back to the scan page.
 * Page 2 is the settings page (SettingFragment), whose actions this activity carries out.
 * It also runs the warranty activation/update dialogs and the LED Audi activation dialog, which the
 * action bar offers while the paired board's LED Audi is not activated.
 */
public class HomeActivity extends AppCompatActivity implements BleOtaConnection.Callback, SettingFragment.Callback,
        ActivationDialogFragment.Callback {
    /** Request code of the permission request. */
    public static final int REQUEST_CODE = 1;
    /** One warranty dialog at a time: false while one is open. */
    public boolean canShowWarranty = true;
    /** Set by a pairing; the warranty record is fetched on the first status applied after it. */
    private boolean warrantyInfoPending;
    /**
     * Kept so that a repeated refusal while the dialog is still open does not stack a second
     * dialog on top.
     */
    private AlertDialog pairRefusedDialog;
    /** Applies a language picked in the settings: saves it, switches the locale and recreates the activity. */
    public final DefaultLocaleDelegate localeDelegate = new DefaultLocaleDelegate();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered for the activity's whole life, so a disconnect while it is in the background
        // still brings the scan page back.
        tracker().register(this);
        // After recreation the fragment manager has already put the previous page back into the
        // container; that page is checked before anything new is shown.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        // Any other restored page is replaced below by the scan page, except a restored scan page,
        // which showHome keeps.
        if (savedInstanceState != null && restored instanceof SettingFragment) {
            // Recreated by a language change on the settings page: stay there.
            FragmentHolder.current = restored;
            // Returning here also skips the permission check and the scan restart.
            return;
        }
        // When everything is granted the scan starts at once. Otherwise the scan page is shown
        // without starting the scan, and showHome waits for onRequestPermissionsResult.
        String[] missing = missingPermissions();
        if (missing.length == 0) {
            showHome();
        } else {
            showPage(0);
            ActivityCompat.requestPermissions(this, missing, REQUEST_CODE);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for every attach, including a SettingFragment restored after recreation, so its
        // actions reach this activity even when showPage did not create it.
        if (fragment instanceof SettingFragment) {
            ((SettingFragment) fragment).callback = this;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the settings page goes to the LED page (page 1) instead of leaving; on every
        // other page the default back handling runs.
        if (FragmentHolder.current instanceof SettingFragment) {
            showPage(1);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        tracker().unregister(this);
        super.onDestroy();
    }

    private static ActivityStateTracker tracker() {
        // Creates the shared tracker when none exists yet, so register and unregister work on the
        // same instance.
        if (ActivityStateTracker.instance == null) {
            ActivityStateTracker.instance = new ActivityStateTracker(null);
        }
        return ActivityStateTracker.instance;
    }

    /** The scan and connect permissions (location too, for scan results) not granted yet. */
    private String[] missingPermissions() {
        // From API level 31, scanning and connecting need the BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // runtime permissions; below that, only fine location is requested.
        String[] needed = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array means everything is granted; callers test for a length of 0.
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Re-checks the live grant state rather than reading grantResults. Any permission still
        // missing shows the dialog, and the scan is not started.
        if (missingPermissions().length == 0) {
            showHome();
        } else {
            // The dialog's only button goes to HomeDialogClickListener with code 1; it has no
            // negative button.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.home_permission_denied)
                    .setPositiveButton(R.string.home_open_settings, new HomeDialogClickListener(this, 1))
                    .show();
        }
    }

    /**
     * Shows page N in the container and makes it FragmentHolder.current: 0 is the scan screen, 1 the
     * LED page, 2 the settings, 3 the simple home screen.
     */
    public void showPage(int page) {
        Fragment fragment;
        // Any number other than 0, 1 or 2 gives the simple home screen, so 3 and out-of-range
        // values behave the same.
        if (page == 0) {
            fragment = new ScanBleFragment();
        } else if (page == 1) {
            fragment = new LedSettingsFragment();
        } else if (page == 2) {
            fragment = new SettingFragment();
        } else {
            fragment = new SimpleHomeFragment();
        }
        // current is set before the transaction runs, so onPrepareOptionsMenu and onPaired see the
        // new page at once, even though the fragment is attached later.
        FragmentHolder.current = fragment;
        // Re-runs onPrepareOptionsMenu, which sets menu visibility from the page just stored.
        invalidateOptionsMenu();
        // commitAllowingStateLoss does not throw when called after onSaveInstanceState, as an
        // event handler may do. The trade-off is that the change can be lost if the state is later
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commitAllowingStateLoss();
    }

    /** The paired board's pages are reached from the action bar. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every page except the scan page counts as paired, including the settings page, the
        // simple page and the activation dialog.
        boolean paired = !(FragmentHolder.current instanceof ScanBleFragment);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(paired);
        }
        // Overrides the loop for the Audi item: it shows only while paired and while the board's
        // LED Audi is not enabled.
        menu.findItem(R.id.menuAudi).setVisible(paired && !AppState.deviceConfig.audiEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuAudi) {
            showActivationDialog();
            return true;
        }
        // Every other item maps to a page: menuLed to 1, menuSettings to 2 and anything else to 3.
        showPage(id == R.id.menuLed ? 1 : id == R.id.menuSettings ? 2 : 3);
        return true;
    }

    public void showStep(int step) {
        // Uses the same numbering as showPage.
        showPage(step);
    }

    /** Shows the scan page (unless it is shown already) and (re)starts the scan. */
    public void showHome() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        // A scan fragment already in the container is kept and only recorded again as current, so
        // a repeated showHome does not rebuild it.
        if (shown instanceof ScanBleFragment) {
            FragmentHolder.current = shown;
        } else {
            showPage(0);
        }
        // PlatformCallbacks.ZERO is posted to the main looper rather than run inline, so it runs
        // after the current main-thread work finishes.
        new Handler(Looper.getMainLooper()).post(PlatformCallbacks.ZERO);
    }

    public void resetScreen() {
        showHome();
    }

    public void showMessage(int resId) {
        // runOnUiThread lets callers on any thread show the toast, and the text is resolved before
        // posting. ToastAction gets 0 here and 1 in showError.
        runOnUiThread(new ToastAction(this, getString(resId), 0));
    }

    public void showError(int resId) {
        runOnUiThread(new ToastAction(this, getString(resId), 1));
    }

    // SettingFragment.Callback
    @Override
    public void onUpdateFirmware() {
        startActivity(new Intent(this, UpdateFirmwareActivity.class));
    }

    @Override
    public void setLocale(Locale locale) {
        // The recreation this triggers is what the SettingFragment check in onCreate uses to stay
        // on the settings page.
        localeDelegate.setLocale(this, locale);
    }

    /** Asks for a new 4-digit password and sends it; the board's pairing ack stores it for this board. */
    @Override
    public void onChangePassword() {
        EditText input = new EditText(this);
        input.setId(R.id.settingPasswordInput);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter stops input at 4 characters, but shorter input can still be confirmed; the
        // regex below catches that case.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_password_title)
                .setView(input)
                .setPositiveButton(R.string.settings_password_ok, (dialog, which) -> {
                    String password = input.getText().toString();
                    // Input that is not exactly four digits closes the dialog without sending
                    // anything and without telling the user.
                    if (password.matches("[0-9]{4}")) {
                        // Creates the shared handler when none exists yet, the same way tracker()
                        // does.
                        if (MavlinkBleHandler.instance == null) {
                            MavlinkBleHandler.instance = new MavlinkBleHandler(null);
                        }
                        MavlinkBleHandler.instance.sendPasswordChange(true, password);
                    }
                })
                .setNegativeButton(R.string.settings_cancel, null)
                .show();
    }

    @Override
    public void onAboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /** The bootloader info block of a board in update mode: nothing to do on these pages. */
    @Override
    public void onPacket(byte[] data) {
    }

    /**
     * Called on a GATT thread when the link drops before pairing. GattCallback has posted the
     * DISCONNECTED event first, and onBaseStateChangeEvent resets the screen for it.
     */
    @Override
    public void onDisconnected() {
    }

    /**
     * An ack with a password and one without both lead to the same onPaired handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairAckPass(LedSystemPairAckPass message) {
        onPaired();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairAckNoPass(LedSystemPairAckNoPass message) {
        onPaired();
    }

    /**
     * The pairing ack repeats while the board sends nothing (PairRequestChecker), so only the one
     * that arrives on the scan page opens the LED page and fetches the kind list. The warranty record
     * waits for the first applied status: a board whose warranty is not activated gets the
     * activation dialog instead, not the update dialog on top of it.
     */
    private void onPaired() {
        // FragmentHolder.current is the only guard: once showPage(1) below has run, every repeated
        // ack returns here.
        if (!(FragmentHolder.current instanceof ScanBleFragment)) {
            return;
        }
        showPage(1);
        RequestClient.instance.sendGet(AppState.deviceConfig.switchersUrl, new DeviceListParser());
        // Cleared by the first HEARTBEAT_RECEIVED in onBaseStateChangeEvent, which then requests
        // the warranty record.
        warrantyInfoPending = true;
    }

    /**
     * The board refused the password (error 1 or 2): it is no longer the board connected last, so the
     * scan shows its slot instead of connecting to it again, and the link is ended as a disconnect ends
     * it, which stops the repeated pairing request and brings the scan page back; then Forget or Cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairNak(LedSystemPairNak message) {
        // apply writes to disk in the background, but the in-memory value is removed at once, so a
        // scan started right after no longer finds it.
        AppSyncManager.instance.sharedPref.edit().remove("CONNECTED_UUID").apply();
        BleManager.instance.disconnect();
        // Removing the key and disconnecting happen on every refusal; only the dialog is limited
        // to one at a time.
        if (pairRefusedDialog != null && pairRefusedDialog.isShowing()) {
            return;
        }
        // Forget goes to HomeDialogClickListener with code 2 and Cancel with code 3. After either
        // button the dialog is no longer showing, so the next refusal opens a new one.
        pairRefusedDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.home_pair_refused)
                .setPositiveButton(R.string.home_forget_device, new HomeDialogClickListener(this, 2))
                .setNegativeButton(R.string.home_cancel, new HomeDialogClickListener(this, 3))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseStateChangeEvent(ActivityStateEvent event) {
        // DISCONNECTED always goes through showHome, which shows the scan page and restarts the
        // scan.
        if (event.state == ActivityEventState.DISCONNECTED) {
            resetScreen();
        } else if (event.state == ActivityEventState.HEARTBEAT_RECEIVED && warrantyInfoPending) {
            // Cleared before the request, so only the first heartbeat after a pairing sends it.
            warrantyInfoPending = false;
            RequestClient.instance.sendGet(AppState.deviceConfig.warrantyInfoUrl, new WarrantyInfoParser(this));
        } else if (event.state == ActivityEventState.NOT_ACTIVED_WARRANTY) {
            // This class only ever clears the flag; the field is public, so it is set back from
            // outside.
            if (canShowWarranty) {
                canShowWarranty = false;
                new WarrantyDialog(Boolean.FALSE, this, new ActivateWarrantyCallback(this));
            }
        } else if (event.state == ActivityEventState.ACTIVED_LED_AUDI_SUCCESS
                || event.state == ActivityEventState.ACTIVED_LED_AUDI_FAILED) {
            // Both outcomes share one dialog; only the message id differs, and the same id is
            // passed to the click listener.
            int text = event.state == ActivityEventState.ACTIVED_LED_AUDI_SUCCESS
                    ? R.string.common_active_LED_Audi_success : R.string.common_active_LED_Audi_failed;
            // Not cancelable, so the dialog closes only through its OK button.
            new AlertDialog.Builder(this)
                    .setMessage(text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.audi_activation_ok, new ActivationSuccessClickListener(text, this))
                    .show();
        }
    }

    /** The LED Audi activation dialog: it fetches and shows the board's key; its confirm attaches it. */
    public void showActivationDialog() {
        ActivationDialogFragment dialog = new ActivationDialogFragment();
        dialog.callback = this;
        // From this point current is the dialog, not the page beneath it. Checks such as
        // onBackPressed's SettingFragment test no longer match that page, and onPaired ignores
        // acks.
        FragmentHolder.current = dialog;
        // The dialog is added to the fragment manager under the tag activation.
        dialog.show(getSupportFragmentManager(), "activation");
    }

    /** Attaches the shown key to this board; on success the handler sends the activation to the board. */
    @Override
    public void confirm() {
        // The body is a JSON object with the key and deviceId from the current device config. A
        // HashMap gives no fixed field order in the output.
        HashMap<String, String> body = new HashMap<>();
        body.put("key", AppState.deviceConfig.audiLedKey);
        body.put("deviceId", AppState.deviceConfig.deviceKey);
        RequestClient.instance.sendPost(AppState.deviceConfig.attachDeviceUrl, new GsonBuilder().create().toJson(body),
                new ActivateLedResponseHandler(this));
    }
}
