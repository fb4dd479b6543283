/*
 * Handles the reply to the PUT request that UpdateFirmwareInfoFragment sends to set the device's
 * model on the server. A successful reply is parsed as JSON only so it can be logged, and then
 * control passes to the fragment's checkFirmware. An error is logged and forwarded to the
 * fragment's InfoCallback.
 */
package app.firmware;

import app.net.ApiError;
import app.net.ResponseListener;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeDeviceTypeCallback implements ResponseListener<String> {
    public final UpdateFirmwareInfoFragment fragment;

    @Override
    public void onResponse(String response) {
        // If the body is not a JSON object, JSONException is thrown before checkFirmware runs and
        // is rethrown unchecked, so the firmware check never starts.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Logger.instance.debug("[requestChangeDeviceTypeForAcmeServer] response=" + jsonObject);
            this.fragment.checkFirmware();
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onError(ApiError error) {
        StringBuilder sb = new StringBuilder();
        sb.append("[requestChangeDeviceTypeForAcmeServer] ");
        sb.append(error.code);
        sb.append(", message: ");
        sb.append(error.message);
        Logger.instance.debug(sb.toString());
        // The fragment's callback field is read when the error arrives, so it must already be set.
        // No firmware check follows a failed change.
        this.fragment.callback.onError(error);
    }

    public ChangeDeviceTypeCallback(UpdateFirmwareInfoFragment fragment) {
        this.fragment = fragment;
    }

    // Rethrows the exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
