package app.ble;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.constant.ActivationUtils;

import app.led.LedSettingsFragment;

import com.flask.colorpicker.builder.ColorPickerClickListener;

public final class BoundCallback implements ActivationUtils.ActivationCallback, ColorPickerClickListener {
    /**
     * kind records which constructor ran. Each method below casts first and second to the types of
     * one constructor and throws ClassCastException for any other kind.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public BoundCallback(BleManager bleManager, BluetoothDevice device) {
        this.kind = 0;
        this.first = bleManager;
        this.second = device;
    }

    public BoundCallback(String ledId, LedSettingsFragment fragment) {
        this.kind = 1;
        this.first = ledId;
        this.second = fragment;
    }

    @Override
    public final void run() {
        // This is valid only for kind 0 (manager, device). GattTask is posted to the main looper,
        // whatever thread calls run.
        BleManager manager = (BleManager) this.first;
        BluetoothDevice device = (BluetoothDevice) this.second;
        (new Handler(Looper.getMainLooper())).post(new GattTask(manager, device));
    }

    /** Kind 1 (LED id, fragment): the colour picker's OK hands the picked colour to the LED it was opened for. */
    @Override
    public void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
        ((LedSettingsFragment) this.second).onCustomColorPicked((String) this.first, lastSelectedColor);
    }
}
