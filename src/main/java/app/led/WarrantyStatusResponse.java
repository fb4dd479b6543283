/*
 * Handles the reply to the warranty update PUT sent by UpdateWarrantyCallback. Each warranty field
 * present in the JSON body is copied into AppState.deviceConfig, with the dates converted by
 * ActivationUtils.convertIsoDateTimeMilliSecToDisplayDate, and canShowWarranty is then set back to
 * true. Any failure while parsing goes to onError, which also sets the flag and shows the
 * bh_active_failed message.
 */
package app.led;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.home.HomeActivity;

import org.json.JSONObject;

import app.constant.AppState;
import app.constant.ActivationUtils;
import app.model.DeviceConfig;
import app.net.ApiError;
import app.net.ResponseListener;

public final class WarrantyStatusResponse implements ResponseListener {
    public final HomeActivity activity;

    public WarrantyStatusResponse(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onError(ApiError apiError) {
        this.activity.canShowWarranty = true;
        this.activity.showError(R.string.bh_active_failed);
    }

    @Override
    public void onResponse(Object o) {
        try {
            String responseData = (String) o;
            JSONObject jSONObject = new JSONObject(responseData);
            // Unlike WarrantyInfoParser, present fields are copied even when empty, so an empty
            // string in the reply replaces the stored value; a present warrantyEffectiveDate also
            // needs warrantyExpireDate, or getString throws.
            if (jSONObject.has("warrantyEffectiveDate")) {
                String start = jSONObject.getString("warrantyEffectiveDate");
                String end = jSONObject.getString("warrantyExpireDate");
                DeviceConfig config = AppState.deviceConfig;
                String displayDate = ActivationUtils.convertIsoDateTimeMilliSecToDisplayDate(start);
                config.warrantyStartDate = displayDate;
                DeviceConfig config2 = AppState.deviceConfig;
                String displayDate2 = ActivationUtils.convertIsoDateTimeMilliSecToDisplayDate(end);
                config2.warrantyEndDate = displayDate2;
            }
            if (jSONObject.has("warrantyPhone")) {
                String phone = jSONObject.getString("warrantyPhone");
                DeviceConfig config3 = AppState.deviceConfig;
                config3.phoneNumber = phone;
            }
            if (jSONObject.has("warrantyPlateNumber")) {
                String revision = jSONObject.getString("warrantyPlateNumber");
                DeviceConfig config4 = AppState.deviceConfig;
                config4.plateNumber = revision;
            }
            if (jSONObject.has("warrantyStore")) {
                String region = jSONObject.getString("warrantyStore");
                DeviceConfig config5 = AppState.deviceConfig;
                config5.storeName = region;
            }
            // Reached only when every read succeeded; a throw part-way leaves the fields set so
            // far in place and goes to onError instead.
            this.activity.canShowWarranty = true;
        } catch (Throwable thrown) {
            // onError is reused as the failure path; it never reads its argument, so passing null
            // is allowed.
            onError(null);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
