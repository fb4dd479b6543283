/*
 * Handles the server reply that carries the firmware download address. Code "00000" stores the url
 * in AppState.deviceConfig and starts the fragment's download. Any other code, or a request error,
 * reports failure to the fragment's listener.
 */
package app.firmware;

import java.util.Objects;

import org.json.JSONObject;

import app.constant.AppState;
import app.model.DeviceConfig;
import app.net.ApiError;
import app.net.ResponseListener;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public final class FirmwareUrlCallback implements ResponseListener {
    public final UpdatingFirmwareFragment fragment;

    public FirmwareUrlCallback(UpdatingFirmwareFragment fragment) {
        this.fragment = fragment;
    }

    // ResponseListener impl
    public void onResponse(Object obj) {
        try {
            // A non-String body, malformed JSON or a missing "code" or "url" key throws; the
            // exception reaches the catch and is rethrown unchanged.
            String body = (String) obj;
            JSONObject answer = new JSONObject(body);
            if (answer.getString("code").equals("00000")) {
                DeviceConfig deviceConfig = AppState.deviceConfig;
                String fileUrl = answer.getString("url");
                // A missing device config throws here, before the url is stored or the download
                // starts.
                Objects.requireNonNull(deviceConfig);
                deviceConfig.firmwareFileUrl = fileUrl;
                Logger.instance.info("request UpdateFW onSuccess => fileURL=" + AppState.deviceConfig.firmwareFileUrl);
                this.fragment.downloadFirmware();
                return;
            }
            UpdatingFirmwareFragment.UpdateProgressListener updateProgressListener = this.fragment.listener;
            if (updateProgressListener != null) {
                updateProgressListener.onUpdateFailed();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("callback");
                throw null;
            }
        } catch (Throwable throwable) {
            // Rethrows the original exception, checked ones included, instead of wrapping it.
            throw rethrow(throwable);
        }
    }

    // ResponseListener impl
    public void onError(ApiError apiError) {
        UpdatingFirmwareFragment.UpdateProgressListener updateProgressListener = this.fragment.listener;
        if (updateProgressListener != null) {
            updateProgressListener.onUpdateFailed();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            throw null;
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept a checked throwable without a throws
        // clause. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
