package app.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.constant.ActivationUtils;

import logging.Logger;

public final class DelayedTask implements ActivationUtils.ActivationCallback {
    public final int taskId;
    public final BleManager owner;

    public DelayedTask(BleManager owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                BleManager manager = owner;
                Logger.instance.info("startScanning() 30s => set mScanState as STOP_SCAN isDiscovering=" + (manager.adapter == null ? null : Boolean.valueOf(manager.adapter.isDiscovering())));
                // This is the scan timeout, scheduled 30 s after BleTask starts a scan. Setting
                // scanState to 2 lets the next BleTask mode 1 scan again, but the running scan is
                // not stopped here.
                manager.scanState = 2;
                break;
            }
            default: {
                BleManager manager = owner;
                Logger.instance.info("[checkSendPairRequestIfNeeded]");
                // Any taskId other than 0 runs this path. Each run starts a fresh HandlerThread
                // and replaces timeoutHandler, and PairRequestChecker then reposts itself on it
                // every 6 s.
                manager.cancelTimeout();
                HandlerThread thread = new HandlerThread("checkSendPairRequestIfNeededThread");
                thread.start();
                Looper looper = thread.getLooper();
                manager.timeoutHandler = new Handler(looper);
                manager.timeoutHandler.post(new PairRequestChecker(manager));
                break;
            }
        }
    }
}
