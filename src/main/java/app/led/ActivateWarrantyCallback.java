package app.led;

import com.dalnolio.iled.android.ui.home.HomeActivity;

import java.util.HashMap;

import app.constant.AppState;
import app.constant.ActivationUtils;
import app.dialog.WarrantyDialog;
import app.net.RequestClient;
import kotlin.jvm.internal.Intrinsics;

public final class ActivateWarrantyCallback implements WarrantyDialog.WarrantyDialogListener {
    public final HomeActivity activity;

    public ActivateWarrantyCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onCancel(String str, String str2, String str3) {
        j7.a_2.a.a("openActiveWarrantyPopup: Cancel plateNumber=" + str2 + ", store=" + str3);
        this.activity.canShowWarranty = true;
    }

    @Override
    public void onConfirm(String str, String str2, String str3) {
        j7.a_2.b_2 logger = j7.a_2.a;
        logger.a("openActiveWarrantyPopup: OK plateNumber=" + str2 + ", store=" + str3);
        HomeActivity homeActivity = this.activity;
        int i = HomeActivity.REQUEST_CODE;
        AppState instance = AppState.INSTANCE;
        String deviceKey = AppState.device.deviceKey;
        String[] values = ActivationUtils.values;
        String url = b0.d_2.a("http://api.example/mobile/device/", deviceKey, "?secretKey=YOUR_SECRET_KEY");
        // The secret key is left out of the log
        logger.a(Intrinsics.stringPlus("[requestActiveBH] url = ", "http://api.example/mobile/device/" + deviceKey));
        HashMap hashMap = new HashMap();
        hashMap.put("status", "DA_KICH_HOAT");
        hashMap.put("warrantyActive", Boolean.TRUE);
        hashMap.put("warrantyPhone", str);
        hashMap.put("warrantyPlateNumber", str2);
        hashMap.put("warrantyStore", Intrinsics.stringPlus("android-", str3));
        String data = new d6.k_2().a().e(hashMap);
        RequestClient.instance.sendPut(url, data, new ActivateLedSuccessHandler(homeActivity));
    }
}
