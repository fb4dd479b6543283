/*
 * Handles the server reply to the warranty activation PUT sent by ActivateWarrantyCallback. Either
 * outcome sets canShowWarranty back to true on the activity. An error also shows the
 * bh_active_failed message, while a reply that parses as a JSON object makes the shared
 * MavlinkBleHandler send a LedSystemMultiMsg built with 7 for the configured device type.
 */
package app.led;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.home.HomeActivity;

import org.json.JSONObject;

import app.constant.AppState;
import app.ble.MavlinkBleHandler;
import app.protocol.LedSystemMultiMsg;
import app.net.ApiError;
import app.net.ResponseListener;
import kotlin.jvm.internal.Intrinsics;

public final class ActivateLedSuccessHandler implements ResponseListener {
    public final HomeActivity activity;

    public ActivateLedSuccessHandler(HomeActivity homeActivity) {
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
            // The parsed object is discarded; parsing only rejects a body that is not a JSON
            // object, which throws before the flag is reset or anything is sent.
            new JSONObject(responseData);
            this.activity.canShowWarranty = true;
            LedSystemMultiMsg ledMsg = new LedSystemMultiMsg(7);
            if (MavlinkBleHandler.instance == null) {
                MavlinkBleHandler.instance = new MavlinkBleHandler(null);
            }
            MavlinkBleHandler bleHandler = MavlinkBleHandler.instance;
            Intrinsics.checkNotNull(bleHandler);
            bleHandler.sendDataToDevice(ledMsg.createRequest(AppState.deviceConfig.deviceType).build());
        } catch (Throwable thrown) {
            // The exception reaches the caller of onResponse and onError is not called, so
            // canShowWarranty keeps its old value on a malformed reply.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
