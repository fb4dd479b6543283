package app.ble;

import android.os.Handler;

import app.constant.AppState;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks whether a password (pairing) request needs to be sent.
 */
public final class PairRequestChecker implements Runnable {
    public final BleManager owner;

    public PairRequestChecker(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // When previousPacketCount is below packetCount it catches up and no request goes out this round. A request
            // is sent only when previousPacketCount is already at or above packetCount and skipPairing is off.
            if (owner.previousPacketCount < owner.packetCount) {
                owner.previousPacketCount = owner.packetCount;
            } else if (!AppState.skipPairing) {
                Logger.instance.debug(new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + ": [checkSendPairRequestIfNeeded] SendPairRequest() mPreviousPacketCount=" + owner.previousPacketCount + ", currentPacketCount=" + owner.packetCount);

                // The MavlinkBleHandler singleton is created on first use.
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = new MavlinkBleHandler(null);
                }
                MavlinkBleHandler handler = MavlinkBleHandler.instance;
                handler.sendPasswordChange(false, "000000");
            }
        } catch (Exception ex) {
            // Exceptions are only logged, and the finally block still reschedules the check.
            String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            Logger.instance.debug(timestamp + ": [checkSendPairRequestIfNeeded] exception: " + ex.getLocalizedMessage() + " ");
        } finally {
            // The check repeats every 6000 ms for as long as timeoutHandler is non-null.
            Handler checkHandler = owner.timeoutHandler;
            if (checkHandler != null) {
                checkHandler.postDelayed(this, 6000L);
            }
        }
    }
}
