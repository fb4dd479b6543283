/*
 * Shows the LED Audi activation dialog. onCreateView inflates the layout, wires the two buttons
 * and at once sends a GET for the key URL in AppState.deviceConfig. AudiIdCallback receives this
 * fragment, so the reply can reach the public views. closeDialog dismisses only after
 * dismissOnClose is set, and here only the close button sets it. When the dialog goes, onDismiss
 * hands the shared FragmentHolder.current back to the page in homeContainer.
 */
package app.audi;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.about.ViewClickListener;
import app.constant.AppState;
import app.constant.FragmentHolder;
import app.net.RequestClient;

import com.dalnolio.iled.android.R;

/**
 * The LED Audi activation dialog. It asks the server for the board's LED Audi key (AudiIdCallback
 * shows it in the ID row) and its activate button hands over to the callback, which attaches the
 * key to the device and, on success, activates the LED Audi on the board.
 */
public final class ActivationDialogFragment extends DialogFragment {

    public interface Callback {
        void confirm();
    }

    /**
     * Public and not assigned here, so it stays null unless it is set from outside before use.
     */
    public Callback callback;
    public TextView mLEDAudiTextView;
    /** The ID row, hidden until a key arrives. */
    public View mLEDAudiIDView;
    /** Set once the dialog may go: closeDialog only dismisses it then. */
    public boolean dismissOnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_dialog, container, false);
        mLEDAudiTextView = view.findViewById(R.id.ledAudiTextView);
        mLEDAudiIDView = view.findViewById(R.id.ledAudiIdView);
        view.findViewById(R.id.activateLedAudiButton).setOnClickListener(new ViewClickListener(this));
        // The flag is set first because closeDialog checks it; without it the call below would do
        // nothing.
        view.findViewById(R.id.closeActivationButton).setOnClickListener(v -> {
            dismissOnClose = true;
            closeDialog();
        });
        // The request goes out on every onCreateView, so a recreated view asks for the key again.
        // Nothing here cancels it, so the reply may arrive after the dialog is gone.
        RequestClient.instance.sendGet(AppState.deviceConfig.audiLedKeyUrl, new AudiIdCallback(this));
        return view;
    }

    public void closeDialog() {
        if (dismissOnClose) {
            // dismissAllowingStateLoss also works after the host's state has been saved, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The page under the dialog is the one shown now again.
        if (FragmentHolder.current == this && getFragmentManager() != null) {
            // This runs only while this dialog is still the current page. If another page took
            // over in the meantime it stays current, and a detached dialog with no fragment
            // manager changes nothing.
            FragmentHolder.current = getFragmentManager().findFragmentById(R.id.homeContainer);
        }
    }
}
