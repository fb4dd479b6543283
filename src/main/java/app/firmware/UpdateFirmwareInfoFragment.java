/*
 * Shows firmware information for the connected BLE device and decides whether to offer an update.
 * onCreateView binds the views and picks a starting FirmwareState from the BLE connection and the
 * cached AppState.deviceConfig. In the CHECKING state it may first send a PUT that sets the device
 * model on the server, and then checkFirmware asks the server for new firmware. Every state change
 * goes through applyMode, which switches the three top-level containers and fills the version
 * labels from deviceConfig. Network failures go to the InfoCallback in callback, which the host
 * must assign before any request can fail.
 */
package app.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.about.ViewClickListener;
import app.ble.BleManager;
import app.constant.ActivationUtils;
import app.constant.AppState;
import app.net.ApiError;
import app.net.RequestClient;
import app.net.ResponseListener;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.updatefw.FirmwareState;

import com.google.gson.GsonBuilder;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateFirmwareInfoFragment extends Fragment {
    public static final int DEFAULT_CODE;

    public View rootView;
    public RelativeLayout checkingContainer;
    public FrameLayout notConnectedContainer;
    public LinearLayout connectedContainer;
    public TextView currentFwText;
    public TextView currentHwText;
    public TextView newFwText;
    public TextView newHwText;
    public LinearLayout newFwContainer;
    public LinearLayout newHwContainer;
    public FrameLayout noNewVersionContainer;
    public Button updateButton;

    /**
     * Holds the last state passed to applyMode. onCreateView reads it right after the first
     * applyMode to decide whether to start a server check.
     */
    public FirmwareState currentMode;
    public InfoCallback callback;

    /**
     * Sets currentMode and the visibility of the views bound in onCreateView, so it can only be
     * called after onCreateView has run. CHECKING and NOT_CONNECTED hide the connected container
     * as a whole and leave its inner views untouched. The two connected states differ in whether
     * the new-version rows and the update button are shown.
     */
    public final void applyMode(FirmwareState state) {

        currentMode = state;

        switch (currentMode) {
            case CHECKING:
                checkingContainer.setVisibility(View.VISIBLE);
                notConnectedContainer.setVisibility(View.GONE);
                connectedContainer.setVisibility(View.GONE);
                break;

            case NOT_CONNECTED:
                checkingContainer.setVisibility(View.GONE);
                notConnectedContainer.setVisibility(View.VISIBLE);
                connectedContainer.setVisibility(View.GONE);
                break;

            case NEW_VERSION:
                checkingContainer.setVisibility(View.GONE);
                notConnectedContainer.setVisibility(View.GONE);
                connectedContainer.setVisibility(View.VISIBLE);
                noNewVersionContainer.setVisibility(View.GONE);
                newFwContainer.setVisibility(View.VISIBLE);
                newHwContainer.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                // The labels take the values in the shared deviceConfig at the time of the call,
                // so NEW_VERSION shows whatever checkFirmware last stored there.
                currentFwText.setText(AppState.deviceConfig.firmwareVersion);
                currentHwText.setText(AppState.deviceConfig.hardwareVersion);
                newFwText.setText(AppState.deviceConfig.newFirmwareVersion);
                newHwText.setText(AppState.deviceConfig.hardwareVersion);
                break;

            case NO_NEW_VERSION:
                checkingContainer.setVisibility(View.GONE);
                notConnectedContainer.setVisibility(View.GONE);
                connectedContainer.setVisibility(View.VISIBLE);
                noNewVersionContainer.setVisibility(View.VISIBLE);
                newFwContainer.setVisibility(View.GONE);
                newHwContainer.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                currentFwText.setText(AppState.deviceConfig.firmwareVersion);
                currentHwText.setText(AppState.deviceConfig.hardwareVersion);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_update_firmware_info, null);

        this.checkingContainer = this.rootView.findViewById(R.id.updateFWCheckingContainer);
        this.notConnectedContainer = this.rootView.findViewById(R.id.updateFWNotConnectedInfoContainer);
        this.connectedContainer = this.rootView.findViewById(R.id.updateFWConnectedInfoContainer);
        this.currentFwText = this.rootView.findViewById(R.id.updateFWNCurrentFW);
        this.currentHwText = this.rootView.findViewById(R.id.updateFWNCurrentHW);
        this.newFwText = this.rootView.findViewById(R.id.updateFWNNewFW);
        this.newHwText = this.rootView.findViewById(R.id.updateFWNNewHW);
        this.newFwContainer = this.rootView.findViewById(R.id.updateFWNewFWVersionContainer);
        this.newHwContainer = this.rootView.findViewById(R.id.updateFWNewHWVersionContainer);
        this.noNewVersionContainer = this.rootView.findViewById(R.id.updateFWNoNewVersionContainer);
        this.updateButton = this.rootView.findViewById(R.id.updateFWButtonUpdate);

        this.updateButton.setOnClickListener(new ViewClickListener(this));

        boolean connected = BleManager.instance.isReady();
        FirmwareState mode;
        // A cached file URL and new version, such as those stored by checkFirmware, let the screen
        // go straight to NEW_VERSION without a request. For example, BLE ready with both values
        // non-empty gives NEW_VERSION, and BLE ready with an empty URL gives CHECKING. BLE not
        // ready gives NOT_CONNECTED whatever is cached.
        if(connected
                && !AppState.deviceConfig.firmwareFileUrl.equals("")
                && !AppState.deviceConfig.newFirmwareVersion.equals("")) {
            mode = FirmwareState.NEW_VERSION;
        } else {
            mode = connected ? FirmwareState.CHECKING : FirmwareState.NOT_CONNECTED;
        }
        applyMode(mode);

        // Only the CHECKING state starts network work. NEW_VERSION and NOT_CONNECTED stay as they
        // are for this view creation.
        if(this.currentMode == FirmwareState.CHECKING) {
            int deviceType = AppState.deviceConfig.deviceType;
            boolean audiEnabled = AppState.deviceConfig.audiEnabled;
            // Server model id for the connected device type
            String modelId = "";
            // The model id stays empty unless the flag is set and the device type is one of the
            // listed values. For example, type 36 with the flag set maps to the second id, while
            // type 36 with the flag clear, or type 40, leaves it empty.
            if(audiEnabled) {
                switch (deviceType) {
                    case 5:
                    case 35:
                        modelId = "5f3a436af4a4af07554c9352";
                        break;
                    case 36:
                    case 37:
                        modelId = "5f3a43a0f4a4af07554c9353";
                        break;
                    case 38:
                    case 39:
                        modelId = "5f3a43cef4a4af07554c9354";
                        break;
                }
            }

            // A non-empty model id means the server is told the model first, and
            // ChangeDeviceTypeCallback then calls checkFirmware on success, so both branches end
            // in the same firmware check.
            boolean shouldSetDeviceType = modelId.length() > 0;

            if (shouldSetDeviceType) {
                String url = AppState.deviceConfig.changeDeviceTypeUrl;
                Map<String, Object> data = new HashMap<>();
                data.put("model", modelId);
                // Serialises the map into a JSON object with the single key model.
                String json = new GsonBuilder().create().toJson(data);
                Logger.instance.debug("[requestChangeDeviceTypeForAcmeServer] " + url + ", param: " + json);
                RequestClient.instance.sendPut(url, json, new ChangeDeviceTypeCallback(this));
            } else {
                checkFirmware();
            }
        }

        return this.rootView;
    }

    /**
     * Asks the firmware URL in deviceConfig about an update and maps the reply to NEW_VERSION or
     * NO_NEW_VERSION. If the URL is empty, no request is made and the view shows NOT_CONNECTED.
     */
    public final void checkFirmware() {
        Logger.instance.debug("[checkingNewFirmware]");
        String url = AppState.deviceConfig.firmwareUrl;
        if (url.length() > 0) {
            RequestClient.instance.sendGet(url, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);

                        FirmwareState newState;
                        // Only code "00000" means an update is available, and any other code gives
                        // NO_NEW_VERSION. On success the url and name fields are stored in the
                        // shared deviceConfig, where a later onCreateView and
                        // UpdatingFirmwareFragment read them.
                        if (jsonObject.getString("code").equals("00000")) {
                            AppState.deviceConfig.firmwareFileUrl = jsonObject.getString("url");
                            AppState.deviceConfig.newFirmwareVersion = jsonObject.getString("name");
                            Logger.instance.info("request UpdateFW onSuccess => fileURL=" + AppState.deviceConfig.firmwareFileUrl);
                            newState = FirmwareState.NEW_VERSION;
                        } else {
                            newState = FirmwareState.NO_NEW_VERSION;
                        }
                        applyMode(newState);
                    } catch (JSONException ex) {
                        // A body that is not JSON, or a missing code, url or name field, ends here
                        // before applyMode runs, so the view stays in CHECKING.
                        throw sneakyThrow(ex);
                    }
                }

                @Override
                public void onError(ApiError error) {
                    Logger.instance.debug("request UpdateFW error " + error.message);
                    // The view stays in CHECKING, and the error is only passed on to callback.
                    callback.onError(error);
                }
            });
        } else {
            applyMode(FirmwareState.NOT_CONNECTED);
        }
    }

    // Rethrows the exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Receives results on the host side. The code here calls only onError.
     */
    public interface InfoCallback {
        void onCompleted();
        void onError(ApiError error);
    }
}
