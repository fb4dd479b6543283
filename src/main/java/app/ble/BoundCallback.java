package app.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import app.constant.ActivationUtils;

import app.led.LedSettingsFragment;

import codec.JsonCodecs;

import fetch.FetchClient;

import kotlin.jvm.internal.Intrinsics;

import provider.JsonProvider;

import registry.Registry;

import report.ReportResult;

import result.ResultCallback;

import status.ErrorCodes;

import tasks.Provider;
import tasks.Tasks;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class BoundCallback implements ActivationUtils.ActivationCallback, FetchClient.FetchListener, Tasks.ProviderListener {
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

    public BoundCallback(String schedule, LedSettingsFragment updateActivity) {
        this.kind = 1;
        this.first = schedule;
        this.second = updateActivity;
    }

    public BoundCallback(ResultCallback callback, ReportResult value) {
        this.kind = 5;
        this.first = callback;
        this.second = value;
    }

    public BoundCallback(Registry fileLoader, Iterable list) {
        this.kind = 2;
        this.first = fileLoader;
        this.second = list;
    }

    public BoundCallback(Registry fileLoader, Map map) {
        this.kind = 3;
        this.first = fileLoader;
        this.second = map;
    }

    public BoundCallback(Tasks.ProviderListener a, Tasks.ProviderListener b) {
        this.kind = 4;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void onDelayed() {
        // This is valid only for kind 0 (manager, device). GattTask is posted to the main looper,
        // whatever thread calls onDelayed.
        BleManager manager = (BleManager) this.first;
        BluetoothDevice device = (BluetoothDevice) this.second;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(device, "$device");
        (new Handler(Looper.getMainLooper())).post(new GattTask(manager, device));
    }

    @Override
    public Object execute() {
        // Only kind 2 is matched. Every other kind is treated as kind 3, so second must be a Map.
        switch (kind) {
            case 2:
                Registry fileLoader = (Registry)
                        this.first;
                Iterable list = (Iterable)
                        this.second;
                fileLoader.listeners.addAll(list);
                return null;

            default:
                Registry loader = (Registry)
                        this.first;
                Map map = (Map)
                        this.second;
                Objects.requireNonNull(loader);
                Set entries = map.entrySet();

                for (Object entry : entries) {
                    // Each value must be an Integer and each key a String, or the cast throws. One
                    // report is made per entry.
                    loader.errors.report(((Integer) ((Map.Entry) entry).getValue()).intValue(), ErrorCodes.Code.INVALID_PAYLOD, (String) ((Map.Entry) entry).getKey());
                }

                return null;
        }
    }

    @Override
    public void onProvided(Provider provider) {
        // This is for kind 4 only, and a is always notified before b.
        Tasks.ProviderListener a = (Tasks.ProviderListener) first;
        Tasks.ProviderListener b = (Tasks.ProviderListener) second;
        a.onProvided(provider);
        b.onProvided(provider);
    }

    public void deliver(Exception ex) {
        // This is for kind 5 only. A null exception means success with the stored value.
        ResultCallback callback = (ResultCallback) first;
        ReportResult data = (ReportResult) second;

        JsonCodecs codecs = JsonProvider.codecs;
        if (ex != null) {
            callback.onError(ex);
        } else {
            callback.onSuccess(data);
        }

    }
}
