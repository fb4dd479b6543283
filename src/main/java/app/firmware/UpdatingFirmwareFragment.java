/*
 * Runs the download stage of a firmware update. Each time the fragment resumes, it either
 * downloads the firmware binary at once or, outside application mode, first requests the firmware
 * URL through FirmwareUrlCallback. The downloaded bytes go to a FileDownloadTask, which writes
 * them with a bin extension and reports through FirmwareDownloadCallback. Download failures go to
 * the UpdateProgressListener in listener, which the host must set before the fragment resumes.
 */
package app.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ble.DeviceMode;
import app.constant.AppState;
import app.constant.FileDownloadTask;
import app.net.ApiError;
import app.net.ByteArrayRequest;
import app.net.ByteArrayResponseAdapter;
import app.net.ErrorResponseAdapter;
import app.net.RequestClient;
import app.net.ResponseListener;

import at.grabner.circleprogress.CircleProgressView;

import com.dalnolio.iled.android.R;

import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public final class UpdatingFirmwareFragment extends Fragment {
    public static final int DEFAULT_CODE;

    public View rootView;
    public TextView statusLabel;
    public CircleProgressView circleView;
    public UpdateProgressListener listener;
    public File firmwareFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.instance.info("onCreateView: called");
        View inflate = inflater.inflate(R.layout.fragment_update_firmware_updating, null);
        this.rootView = inflate;
        View findViewById = inflate.findViewById(R.id.updateFWCircleView);
        this.circleView = (CircleProgressView) findViewById;
        View labelView = this.rootView.findViewById(R.id.updateFWStatusLabel);
        this.statusLabel = (TextView) labelView;
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new request, so coming back to this screen repeats the download or
        // the URL lookup.
        if (AppState.deviceMode == DeviceMode.APPLICATION_MODE) {
            downloadFirmware();
            return;
        }

        Logger.instance.info("onBootModeConnected()");
        // In other device modes the firmware URL is fetched again instead of using the cached file
        // URL directly, and FirmwareUrlCallback takes over from here.
        String url = AppState.deviceConfig.firmwareUrl;
        RequestClient.instance.sendGet(url, new FirmwareUrlCallback(this));
    }

    /**
     * Builds a raw byte request instead of using sendGet, so the body arrives as byte[]. Both
     * adapters wrap the same listener, which sends success to onSaveFile and any failure to
     * listener.onUpdateFailed.
     */
    public final void downloadFirmware() {
        RequestClient client = RequestClient.instance;
        final String fileURL = AppState.deviceConfig.firmwareFileUrl;
        ResponseListener<byte[]> downloadListener = new ResponseListener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                Logger.instance.info("downloadFirmwareFile()");
                UpdatingFirmwareFragment.this.onSaveFile(response);
            }

            @Override
            public void onError(ApiError error) {
                Logger.instance.debug("downloadFirmwareFile() error " + error);
                UpdatingFirmwareFragment.this.listener.onUpdateFailed();
            }
        };
        Logger.instance.info(fileURL);
        ByteArrayRequest request = new ByteArrayRequest(0, fileURL,
                new ByteArrayResponseAdapter(client, downloadListener),
                new ErrorResponseAdapter(client, downloadListener));
        // Adds the request straight to the shared queue instead of going through RequestClient's
        // send methods.
        RequestClient.requestQueue.add(request);
    }

    /**
     * Wraps the whole response in memory and passes its length to FileDownloadTask as the total
     * size. requireContext throws IllegalStateException if the fragment is no longer attached when
     * the download finishes.
     */
    void onSaveFile(byte[] response) {
        Logger.instance.info("onSaveFile() response.size: " + response.length);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response);
        FileDownloadTask downloadTask = new FileDownloadTask(requireContext(), inputStream, response.length, "bin", new FirmwareDownloadCallback(this));
        String[] strArr = new String[1];
        strArr[0] = "";
        downloadTask.execute(strArr);
    }

    public interface UpdateProgressListener {
        void onUpdateFailed();
        void onUpdateSucceeded();
    }

    static {
        DEFAULT_CODE = 0;
    }
}
