/*
 * Handles the server reply to a LED activation request on behalf of a HomeActivity. A failed call,
 * or a body whose "code" field is "LAK001", shows the not-found message, and "LAK002" shows the
 * already-attached message. A body that instead carries a "key" field makes the shared
 * MavlinkBleHandler send a LedSystemMultiMsg built with 5 for the configured device type. Parse
 * failures in onResponse leave it as unchecked throws through sneakyThrow.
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
import timber.log.Timber;

public final class ActivateLedResponseHandler implements ResponseListener {
    public final HomeActivity activity;

    public ActivateLedResponseHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onError(ApiError apiError) {
        this.activity.showMessage(R.string.common_active_LED_Audi_error_notfound);
    }

    @Override
    public void onResponse(Object o) {
        try {
            String responseData = (String) o;
            JSONObject jsonObject = new JSONObject(responseData);
            // "code" is checked before "key", so a body with both only shows a message and never
            // reaches the device; a code value other than the two listed does nothing.
            if (jsonObject.has("code")) {
                String code = jsonObject.getString("code");
                if (Intrinsics.areEqual(code, "LAK001")) {
                    this.activity.showMessage(R.string.common_active_LED_Audi_error_notfound);
                } else if (Intrinsics.areEqual(code, "LAK002")) {
                    this.activity.showMessage(R.string.common_active_LED_Audi_error_alreadyattached);
                }
            } else if (jsonObject.has("key")) {
                jsonObject.getString("key");
                // The handler is created on first use with a null argument and stored in the
                // static field, so later callers reuse the same instance.
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = new MavlinkBleHandler(null);
                }
                MavlinkBleHandler bleHandler = MavlinkBleHandler.instance;
                Intrinsics.checkNotNull(bleHandler);
                Timber.d("[sendActiveLEDAudi]");
                LedSystemMultiMsg ledMsg = new LedSystemMultiMsg(5);
                // createRequest reads AppState.deviceConfig.deviceType, so deviceConfig must be
                // set before a success reply arrives, or this line throws NullPointerException.
                bleHandler.sendDataToDevice(ledMsg.createRequest(AppState.deviceConfig.deviceType).build());
            }
        } catch (Throwable thrown) {
            // Any failure, including a non-String response or malformed JSON, propagates to the
            // caller of onResponse instead of being reported through onError.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
