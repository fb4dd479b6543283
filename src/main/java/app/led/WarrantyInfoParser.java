/*
 * Reads a device's warranty record from the server and copies each non-empty field into
 * AppState.deviceConfig. The effective and expiry dates go through
 * ActivationUtils.convertIsoDateTimeMilliSecToDisplayDate, while plate number, store and phone are
 * stored as given. If no non-empty phone comes back, it opens a WarrantyDialog with
 * UpdateWarrantyCallback so the user can supply the details. canShowWarranty gates that dialog: it
 * is set true before the phone check, set false when the dialog opens, and set true on every
 * failure path.
 */
package app.led;

import com.dalnolio.iled.android.ui.home.HomeActivity;

import org.json.JSONObject;

import app.constant.AppState;
import app.constant.ActivationUtils;
import app.dialog.WarrantyDialog;
import app.model.DeviceConfig;
import app.net.ApiError;
import app.net.ResponseListener;

public final class WarrantyInfoParser implements ResponseListener {
    public final HomeActivity activity;

    public WarrantyInfoParser(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onError(ApiError apiError) {
        this.activity.canShowWarranty = true;
    }

    @Override
    public void onResponse(Object o) {
        String responseData = (String) o;
        try {
            JSONObject jSONObject = new JSONObject(responseData);
            // An empty warrantyEffectiveDate leaves both stored dates untouched; a non-empty one
            // needs warrantyExpireDate too, or getString throws and the catch below ends the parse
            // with the later fields unread.
            if (jSONObject.has("warrantyEffectiveDate")) {
                String start = jSONObject.getString("warrantyEffectiveDate");
                if (start.length() > 0) {
                    String start2 = jSONObject.getString("warrantyEffectiveDate");
                    String end = jSONObject.getString("warrantyExpireDate");
                    DeviceConfig config = AppState.deviceConfig;
                    String displayDate = ActivationUtils.convertIsoDateTimeMilliSecToDisplayDate(start2);
                    config.warrantyStartDate = displayDate;
                    DeviceConfig config2 = AppState.deviceConfig;
                    String displayDate2 = ActivationUtils.convertIsoDateTimeMilliSecToDisplayDate(end);
                    config2.warrantyEndDate = displayDate2;
                }
            }
            if (jSONObject.has("warrantyPlateNumber")) {
                String revision = jSONObject.getString("warrantyPlateNumber");
                // An empty string counts as absent, so a stored value is never overwritten with a
                // blank.
                if (revision.length() > 0) {
                    String revision2 = jSONObject.getString("warrantyPlateNumber");
                    DeviceConfig config3 = AppState.deviceConfig;
                    config3.plateNumber = revision2;
                }
            }
            if (jSONObject.has("warrantyStore")) {
                String region = jSONObject.getString("warrantyStore");
                if (region.length() > 0) {
                    String region2 = jSONObject.getString("warrantyStore");
                    DeviceConfig config4 = AppState.deviceConfig;
                    config4.storeName = region2;
                }
            }
            // The flag is reset here, before the phone check, so the dialog below can open even if
            // an earlier prompt left it false.
            this.activity.canShowWarranty = true;
            if (jSONObject.has("warrantyPhone")) {
                String phone = jSONObject.getString("warrantyPhone");
                if (phone.length() > 0) {
                    String warrantyPhone = jSONObject.getString("warrantyPhone");
                    DeviceConfig config5 = AppState.deviceConfig;
                    config5.phoneNumber = warrantyPhone;
                    // A phone on record ends the parse without a prompt.
                    return;
                }
            }
            // No phone number on record: ask for the warranty details
            HomeActivity homeActivity = this.activity;
            // Clearing the flag before the dialog opens keeps another reply from opening a second
            // one until the dialog's cancel, or the reply to its confirm, sets the flag back.
            if (homeActivity.canShowWarranty) {
                homeActivity.canShowWarranty = false;
                new WarrantyDialog(Boolean.TRUE, homeActivity, new UpdateWarrantyCallback(homeActivity));
            }
        } catch (Exception e) {
            // Parse errors re-enable the warranty prompt; the cast at the top sits outside this
            // try, so a non-String response is not caught here.
            this.activity.canShowWarranty = true;
            e.printStackTrace();
        }
    }
}
