/*
 * Routes a click on one of HomeActivity's dialogs by the action id fixed at construction; which
 * button was pressed is not looked at. Id 0 hides the scanned devices on the current
 * ScanBleFragment and resets the home screen. Id 1 opens the system app-details settings page for
 * this package. Id 2 resets the screen, clears AppSyncManager and removes the CONNECTED_UUID
 * preference, while any other id re-enables the warranty prompt and hides scanned devices without
 * a reset.
 */
package app.led;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import ble.scan.ScanBleFragment;

import app.constant.AppSyncManager;
import app.constant.FragmentHolder;

import com.dalnolio.iled.android.ui.home.HomeActivity;


public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final HomeActivity home;

    public HomeDialogClickListener(HomeActivity homeActivity, int i) {
        this.actionId = i;
        this.home = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScanBleFragment scanBleFragment;
        switch (this.actionId) {
            case 0:
                HomeActivity homeActivity = this.home;
                Fragment fragment = FragmentHolder.current;
                // The device list is hidden only when the fragment in FragmentHolder.current is a
                // ScanBleFragment; otherwise it is left as is.
                scanBleFragment = fragment instanceof ScanBleFragment ? (ScanBleFragment) fragment : null;
                if (scanBleFragment != null) {
                    scanBleFragment.hideAllDevices();
                }
                homeActivity.resetScreen();
                return;
            case 1:
                // Opens the system settings page of this app
                Activity activity = this.home;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK makes the settings screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI built from this app's package name selects this app's own
                // details page rather than the general settings list.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                return;
            case 2:
                HomeActivity forgettingActivity = this.home;
                forgettingActivity.resetScreen();
                AppSyncManager syncManager = AppSyncManager.instance;
                // clear() runs before the UUID is removed from the same SharedPreferences; apply()
                // writes asynchronously, so the removal may not be on disk yet when onClick
                // returns.
                syncManager.clear();
                SharedPreferences.Editor edit = syncManager.sharedPref.edit();
                edit.remove("CONNECTED_UUID");
                edit.apply();
                // Setting canShowWarranty lets a later warranty dialog open.
                forgettingActivity.canShowWarranty = true;
                return;
            default:
                HomeActivity cancellingActivity = this.home;
                cancellingActivity.canShowWarranty = true;
                Fragment currentFragment = FragmentHolder.current;
                scanBleFragment = currentFragment instanceof ScanBleFragment ? (ScanBleFragment) currentFragment : null;
                if (scanBleFragment != null) {
                    scanBleFragment.hideAllDevices();
                }
                return;
        }
    }
}
