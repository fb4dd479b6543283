/*
 * Receives YModemSender transfer events for the firmware screen. Progress is drawn on the circle,
 * and reaching exactly 100 posts the finished display. Completion becomes onUpdateSucceeded on the
 * fragment's listener; failure and abort both become onUpdateFailed.
 */
package app.firmware;

import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.dalnolio.iled.android.R;

import app.ble.YModemSender;
import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressListener implements YModemSender.TransferCallback {
    public final UpdatingFirmwareFragment fragment;

    public UploadProgressListener(UpdatingFirmwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // YModemSender$TransferCallback
    public void onProgress(int percent) {
        CircleProgressView progressView = this.fragment.circleView;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleView");
            throw null;
        }
        // The value is drawn as given; 42 sets the circle to 42.0.
        progressView.setValue((float) percent);
        if (percent == 100) {
            // Kind 0 fills the circle and shows the in-progress text. Values above 100 never
            // trigger this.
            this.fragment.requireActivity().runOnUiThread(new FirmwareTask(this.fragment, 0));
        }
    }

    /**
     * Called by FirmwareTask right after wiring the sender, so each new transfer starts from an
     * empty circle.
     */
    public final void resetProgress() {
        CircleProgressView progressView = this.fragment.circleView;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleView");
            throw null;
        }
        progressView.setValue(0.0f);
        TextView textView = this.fragment.statusLabel;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStatusLabel");
            throw null;
        }
        textView.setText(this.fragment.getString(R.string.update_firmware_inProgress));
    }

    @Override
    // YModemSender$TransferCallback
    public void onFailure() {
        UpdatingFirmwareFragment.UpdateProgressListener updateProgressListener = this.fragment.listener;
        if (updateProgressListener != null) {
            updateProgressListener.onUpdateFailed();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            throw null;
        }
    }

    @Override
    // YModemSender$TransferCallback
    public void onComplete() {
        UpdatingFirmwareFragment.UpdateProgressListener updateProgressListener = this.fragment.listener;
        if (updateProgressListener != null) {
            updateProgressListener.onUpdateSucceeded();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            throw null;
        }
    }

    @Override
    // YModemSender$TransferCallback
    public void onAbort() {
        UpdatingFirmwareFragment.UpdateProgressListener updateProgressListener = this.fragment.listener;
        if (updateProgressListener != null) {
            updateProgressListener.onUpdateFailed();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            throw null;
        }
    }
}
