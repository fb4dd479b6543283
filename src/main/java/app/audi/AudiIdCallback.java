/*
 * Handles the server's reply to the Audi ID request made for an activation dialog. The response
 * string is parsed as JSON and logged, and a "key" value is stored in the shared device config and
 * shown in the dialog. Request errors are only logged.
 */
package app.audi;

import android.view.View;
import android.widget.TextView;

import app.constant.AppState;
import logging.Logger;
import app.model.DeviceConfig;
import app.net.ApiError;
import app.net.ResponseListener;

import org.json.JSONObject;

public final class AudiIdCallback implements ResponseListener {
    public final ActivationDialogFragment activationDialog;

    public AudiIdCallback(ActivationDialogFragment activationDialogFragment) {
        activationDialog = activationDialogFragment;
    }

    @Override
    public void onResponse(Object obj) {
        try {
            String response = (String) obj;
            JSONObject json = new JSONObject(response);
            Logger.instance.log("[getAudiIDFromServer] response=" + json);
            // A reply carrying "code" takes precedence over "key" and changes neither the config
            // nor the dialog.
            if (json.has("code")) {
                json.getString("message");
            } else if (json.has("key")) {
                String audiKey = json.getString("key");
                DeviceConfig deviceConfig = AppState.deviceConfig;
                deviceConfig.audiLedKey = audiKey;
                TextView textView = activationDialog.mLEDAudiTextView;
                textView.setText(audiKey);
                View view = activationDialog.mLEDAudiIDView;
                // 0 is View.VISIBLE, so mLEDAudiIDView appears only once a key has been set.
                view.setVisibility(0);
            }
        } catch (Throwable th) {
            // A non-String response or malformed JSON is rethrown unchecked and reaches the caller
            // of onResponse.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onError(ApiError error) {
        Logger.instance.log("[getAudiIDFromServer] " + error);
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
