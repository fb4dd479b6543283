/*
 * Sends at most one queued BLE write per run and reposts itself every WRITE_INTERVAL while the
 * owner's handler is set. pendingWrites is served before bufferedWrites. Each write goes to
 * writeChar without response, and notifications on notifyChar are enabled again after every
 * attempt. An entry is removed only after a successful write, so a failed one is tried again on
 * the next run.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import app.constant.ActivationUtils;
import app.constant.AppConstant;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Handles queued BLE characteristic writes at a fixed interval.
 */
public final class WriteQueueRunner implements Runnable {
    public final BleManager owner;

    public WriteQueueRunner(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BleManager ble = owner;
        String status;
        boolean ok;

        if (!ble.pendingWrites.isEmpty()) {
            Collection<?> pendingQueue = ble.pendingWrites;
            boolean isEmpty = pendingQueue == null || pendingQueue.isEmpty();
            if (isEmpty) {
                ble.pendingWrites = new ArrayList<>();
            } else if (ble.pendingWrites.size() > 0) {
                byte[] payload = ble.pendingWrites.get(0);
                boolean hasData = payload.length != 0;
                // An empty head entry discards the whole pending queue instead of sending it.
                if (hasData) {
                    // Only this queue cancels the owner's timeout before writing.
                    ble.cancelTimeout();

                    ble.writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    ble.writeChar.setValue(ble.pendingWrites.get(0));
                    ok = ble.writeCharacteristicNow(ble.writeChar);
                    status = ok ? "SUCCESS" : "FAILED";

                    Logger.instance.info("writeUpdateFWData() " + ble.pendingWrites.get(0).length + " bytes " + status + " => " + ActivationUtils.toHex(ble.pendingWrites.get(0)));

                    ble.enableNotifications(ble.notifyChar);
                    if (ok) {
                        // On failure the entry stays at the head and is retried on the next run.
                        ble.pendingWrites.remove(0);
                    }
                } else {
                    ble.pendingWrites = new ArrayList<>();
                }
            }
            // Each run that finds pendingWrites non-empty also empties bufferedWrites, so entries
            // buffered meanwhile are dropped rather than sent later.
            ble.bufferedWrites.removeAll(ble.bufferedWrites);
        } else if (!ble.bufferedWrites.isEmpty()) {
            boolean hasData = !ble.bufferedWrites.isEmpty();
            if (hasData) {
                boolean nonEmpty = ble.bufferedWrites.get(0).length != 0;
                if (nonEmpty) {
                    // Prepare characteristic for write (no response)
                    ble.writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    ble.writeChar.setValue(ble.bufferedWrites.get(0));
                    ok = ble.writeCharacteristicNow(ble.writeChar);
                    status = ok ? "SUCCESS" : "FAILED";

                    Logger.instance.warn("writeMavlinkData() " + ble.bufferedWrites.get(0).length + " bytes " + status + " => " + ActivationUtils.toHex(ble.bufferedWrites.get(0)));
                    FirebaseCrashlytics.getInstance().log("[NewBoard]App->Board: >> " + ble.bufferedWrites.get(0).length + " bytes SUCCESS = " + ok + " => " + ActivationUtils.toHex(ble.bufferedWrites.get(0)));

                    ble.enableNotifications(ble.notifyChar);
                    if (ok) {
                        ble.bufferedWrites.remove(0);
                    }
                } else {
                    // As with pendingWrites, an empty head entry clears the whole buffered queue.
                    ble.bufferedWrites = new ArrayList<>();
                }
            }
        }

        // Once the owner's handler is null the runner stops reposting itself and the loop ends.
        if (owner.handler != null) {
            owner.handler.postDelayed(this, AppConstant.WRITE_INTERVAL);
        }
    }
}
