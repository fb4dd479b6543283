/*
 * Runs the firmware update as a two-step flow in updateFWFragmentContainer. onAttachFragment wires
 * each step's callback, and the info step's onCompleted swaps in the updating step. Either outcome
 * of the updating step shows a toast and closes the activity. A server error on the info step only
 * shows a toast and leaves the screen open.
 */
package com.dalnolio.iled.android.ui.updatefw;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.firmware.UpdateFirmwareInfoFragment;
import app.firmware.UpdatingFirmwareFragment;
import app.net.ApiError;

import com.dalnolio.iled.android.R;

/**
 * The firmware update screen: UpdateFirmwareInfoFragment (versions and the Update button), then
 * UpdatingFirmwareFragment (download and upload to the board), one at a time in one container.
 */
public class UpdateFirmwareActivity extends AppCompatActivity
        implements UpdateFirmwareInfoFragment.InfoCallback, UpdatingFirmwareFragment.UpdateProgressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firmware);
        // A restored activity keeps whichever step the fragment manager brings back, and
        // onAttachFragment wires it up again.
        if (savedInstanceState == null) {
            show(new UpdateFirmwareInfoFragment());
        }
    }

    /** Runs before the fragment's onCreateView and onResume, also for fragments restored after a restart. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The fields are set on attach rather than through a constructor, so a fragment recreated
        // by the system still gets its callback.
        if (fragment instanceof UpdateFirmwareInfoFragment) {
            ((UpdateFirmwareInfoFragment) fragment).callback = this;
        } else if (fragment instanceof UpdatingFirmwareFragment) {
            ((UpdatingFirmwareFragment) fragment).listener = this;
        }
    }

    void show(Fragment fragment) {
        // A plain commit throws if called after the state is saved, unlike HomeActivity.showPage,
        // which allows state loss. No back stack entry is added, so Back leaves the activity
        // instead of returning to the info step.
        getSupportFragmentManager().beginTransaction().replace(R.id.updateFWFragmentContainer, fragment).commit();
    }

    // UpdateFirmwareInfoFragment.InfoCallback: the Update button was pressed.
    @Override
    public void onCompleted() {
        // Replaces the info step; it is not kept underneath.
        show(new UpdatingFirmwareFragment());
    }

    // UpdateFirmwareInfoFragment.InfoCallback: the server request failed.
    @Override
    public void onError(ApiError error) {
        // error.message is substituted into the format string, so a null message shows up as the
        // text null.
        Toast.makeText(this, getString(R.string.update_firmware_server_error, error.message), Toast.LENGTH_LONG).show();
    }

    // UpdateProgressListener: called on every failure (no file URL, request or download error, file not written
    // or read, upload aborted or cut off).
    @Override
    public void onUpdateFailed() {
        Toast.makeText(this, R.string.update_firmware_failed, Toast.LENGTH_LONG).show();
        // Because the toast is displayed by the system, it stays on screen after finish closes the
        // activity.
        finish();
    }

    // UpdateProgressListener: called when the board confirmed the new firmware and restarted.
    @Override
    public void onUpdateSucceeded() {
        Toast.makeText(this, R.string.update_firmware_success, Toast.LENGTH_LONG).show();
        finish();
    }
}
