/*
 * Shows a long toast with the given text on the HomeActivity when run as an ActivationCallback.
 * Every kind value, including ones other than 0 and 1, ends in the same LENGTH_LONG toast.
 */
package app.led;

import android.widget.Toast;

import app.constant.ActivationUtils;

import com.dalnolio.iled.android.ui.home.HomeActivity;

public final class ToastAction implements ActivationUtils.ActivationCallback {
    public final int variant;
    public final HomeActivity activity;
    public final String text;

    public ToastAction(HomeActivity homeActivity, String message, int kind) {
        this.variant = kind;
        this.activity = homeActivity;
        this.text = message;
    }

    @Override
    public final void run() {
        // Toast.show needs a thread with a Looper, normally the main thread, so run must be called
        // there.
        switch (this.variant) {
            case 0:
                Toast.makeText(this.activity, this.text, Toast.LENGTH_LONG).show();
                return;
            case 1:
                Toast.makeText(this.activity, this.text, Toast.LENGTH_LONG).show();
                return;
            default:
                Toast.makeText(this.activity, this.text, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
