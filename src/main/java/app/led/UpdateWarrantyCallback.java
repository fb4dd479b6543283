/*
 * Listens to the warranty dialog that WarrantyInfoParser opens when the server has no phone
 * number; the strings are the phone, plate number and store. Cancel sets canShowWarranty back to
 * true. Confirm PUTs the three warranty fields to the device endpoint for
 * AppState.deviceConfig.deviceKey and hands the reply to WarrantyStatusResponse, which copies the
 * returned values into the device config.
 */
package app.led;

import com.dalnolio.iled.android.ui.home.HomeActivity;

import java.util.HashMap;

import app.constant.AppState;
import app.constant.ActivationUtils;
import app.dialog.WarrantyDialog;
import app.net.RequestClient;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import com.google.gson.GsonBuilder;

public final class UpdateWarrantyCallback implements WarrantyDialog.WarrantyDialogListener {
    public final HomeActivity activity;

    public UpdateWarrantyCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onCancel(String str, String str2, String str3) {
        Timber.d("openUpdateWarrantyPopup: Cancel plateNumber=" + str2 + ", store=" + str3);
        this.activity.canShowWarranty = true;
    }

    @Override
    public void onConfirm(String str, String str2, String str3) {
        Timber.d("openUpdateWarrantyPopup: OK plateNumber=" + str2 + ", store=" + str3);
        HomeActivity homeActivity = this.activity;
        int i = HomeActivity.REQUEST_CODE;
        String deviceKey = AppState.deviceConfig.deviceKey;
        String url = "http://api.example/mobile/device/" + deviceKey + "?secretKey=YOUR_SECRET_KEY";
        // The secret key is left out of the log
        Timber.d(Intrinsics.stringPlus("[requestActiveBH] url = ", "http://api.example/mobile/device/" + deviceKey));
        // Unlike ActivateWarrantyCallback, no status or warrantyActive field is sent, so the body
        // holds just these three keys.
        HashMap hashMap = new HashMap();
        hashMap.put("warrantyPhone", str);
        hashMap.put("warrantyPlateNumber", str2);
        // The store gets the same "android-" prefix as on activation; a null store still yields
        // "android-null" through stringPlus.
        hashMap.put("warrantyStore", Intrinsics.stringPlus("android-", str3));
        String data = new GsonBuilder().create().toJson(hashMap);
        RequestClient.instance.sendPut(url, data, new WarrantyStatusResponse(homeActivity));
    }
}
