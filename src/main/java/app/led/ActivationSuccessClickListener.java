/*
 * Handles a click in the dialog shown after an activation attempt, and is tied to the string
 * resource id that dialog displayed. Any click closes the current ActivationDialogFragment if one
 * is showing. Only the success message id moves the home screen on through showStep(1); any other
 * id just closes.
 */
package app.led;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.audi.ActivationDialogFragment;
import app.constant.FragmentHolder;

import com.dalnolio.iled.android.R;
import com.dalnolio.iled.android.ui.home.HomeActivity;

public final class ActivationSuccessClickListener implements DialogInterface.OnClickListener {
    public final int dialogId;
    public final HomeActivity home;

    public ActivationSuccessClickListener(int i, HomeActivity homeActivity) {
        this.dialogId = i;
        this.home = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.dialogId;
        HomeActivity homeActivity = this.home;
        Fragment fragment = FragmentHolder.current;
        // FragmentHolder.current may be any fragment or null, and the cast is made only when it is
        // an ActivationDialogFragment.
        ActivationDialogFragment activationDialogFragment = fragment instanceof ActivationDialogFragment ? (ActivationDialogFragment) fragment : null;
        if (activationDialogFragment != null) {
            // The flag is set before closeDialog is called, so it already holds while the fragment
            // closes.
            activationDialogFragment.dismissOnClose = true;
            activationDialogFragment.closeDialog();
        }
        if (i == R.string.common_active_LED_Audi_success) {
            homeActivity.showStep(1);
        }
    }
}
