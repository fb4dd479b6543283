/*
 * Builds and shows the warranty popup in one step. The constructor inflates three inputs and picks
 * the title and positive label from update. It then chains show, so the dialog is on screen before
 * the dialog field is assigned. Each button reads all three inputs at click time and passes them
 * to the listener, with both paths using the same argument order.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalnolio.iled.android.R;

/**
 * The warranty popup: asks for the owner's phone, the plate number and the store, and hands them
 * to the listener. It shows itself when constructed. Boolean.FALSE opens it for the activation of
 * the warranty, Boolean.TRUE for updating the details of an activated one. It closes only through
 * its two buttons, so the listener always hears how it ended.
 */
public final class WarrantyDialog {

    public interface WarrantyDialogListener {
        /**
         * The texts are passed as typed, neither trimmed nor checked, so any of them may be empty.
         */
        void onConfirm(String phone, String plateNumber, String store);

        void onCancel(String phone, String plateNumber, String store);
    }

    public final AlertDialog dialog;

    /**
     * update is unboxed in the conditions, so a null value throws at setTitle, after the view is
     * inflated but before the dialog is built.
     */
    public WarrantyDialog(Boolean update, Context context, WarrantyDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_warranty, null);
        EditText phone = view.findViewById(R.id.warrantyPhoneInput);
        EditText plateNumber = view.findViewById(R.id.warrantyPlateNumberInput);
        EditText store = view.findViewById(R.id.warrantyStoreInput);
        // The button lambdas capture the inputs, so the text is read when a button is clicked, not
        // when the dialog is built.
        dialog = new AlertDialog.Builder(context)
                .setTitle(update ? R.string.warranty_update_title : R.string.warranty_activate_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(update ? R.string.warranty_update : R.string.warranty_activate,
                        (d, which) -> listener.onConfirm(phone.getText().toString(),
                                plateNumber.getText().toString(), store.getText().toString()))
                .setNegativeButton(R.string.warranty_cancel,
                        (d, which) -> listener.onCancel(phone.getText().toString(),
                                plateNumber.getText().toString(), store.getText().toString()))
                .show();
    }
}
