/*
 * Handles the result of a firmware file download for an UpdatingFirmwareFragment. A missing file
 * reports failure to the fragment's listener. A saved file starts the upload on the UI thread.
 * Progress percentages are logged and forwarded on the UI thread through a GattTask.
 */
package app.firmware;

import java.io.File;

import app.ble.GattTask;
import app.constant.FileDownloadTask;
import logging.Logger;

public final class FirmwareDownloadCallback implements FileDownloadTask.DownloadListener {
    public final UpdatingFirmwareFragment fragment;

    public FirmwareDownloadCallback(UpdatingFirmwareFragment fragment) {
        this.fragment = fragment;
    }

    // FileDownloadTask.DownloadListener impl
    public void onComplete(File file) {
        if (file == null) {
            this.fragment.listener.onUpdateFailed();
            return;
        }
        Logger.instance.info("onSaveFile => DOWNLOAD COMPLETE");
        // The file must be stored before posting the task: FirmwareTask kind 1 reads
        // fragment.firmwareFile and throws if it is still unset.
        this.fragment.firmwareFile = file;
        this.fragment.requireActivity().runOnUiThread(new FirmwareTask(this.fragment, 1));
    }

    // FileDownloadTask.DownloadListener impl
    public void onProgress(Integer percent) {
        // A null percent is dropped silently, so no UI update is posted for it.
        if (percent != null) {
            Logger.instance.info("onSaveFile() onUpdateProgress() " + (float) percent.intValue());
            this.fragment.requireActivity().runOnUiThread(new GattTask(this.fragment, percent));
        }
    }
}
