/*
 * Sends firmware to the device as a YModem-style exchange, split beforehand into BLE packets in
 * headerPackets, firmwarePackages (one packet list per block) and lastPackets. onData reacts to
 * the receiver's short replies, moves the state forward and sends packet 0 of the next unit.
 * onWriteComplete then sends the rest of that unit, one packet per completed write, and reports
 * progress once the unit is out. onConnectionChanged turns a disconnect into success or failure,
 * depending on whether the final confirmation was seen.
 */
package app.ble;

import app.constant.ActivationUtils;
import app.constant.AppConstant;
import app.constant.AppState;

import app.protocol.LedSystemMultiMsg;

import logging.Logger;

import java.util.ArrayList;

public final class YModemSender implements TransferListener {
    /**
     * Receives progress, completion, failure and abort; every use is null-checked, so a null
     * callback silences them.
     */
    public TransferCallback callback;
    public ArrayList<byte[]> headerPackets;
    /**
     * Index k holds the packets of block k; blocks 0 to packageCount - 1 are read, so the list
     * needs that many entries.
     */
    public ArrayList<ArrayList<byte[]>> firmwarePackages;
    /**
     * Packets of the closing block, sent after EOT; onWriteComplete walks as many of them as the
     * header has packets.
     */
    public ArrayList<byte[]> lastPackets;
    public ArrayList<byte[]> currentPackets;
    /**
     * Position of the packet just sent within the current unit; onData sets it to 0 before sending
     * packet 0.
     */
    public int packetIndex;
    /**
     * Block currently being sent, starting at 0.
     */
    public int packageIndex;
    public TransferState state;
    /**
     * Byte sizes used only to count packets. At MAX_BYTE_SEND 20, 139 header bytes give 6 full
     * packets plus 19 bytes, so 7 packets.
     */
    public int headerSize;
    public int blockSize;
    /**
     * Number of firmware blocks; the block loop stops when packageIndex reaches it.
     */
    public int packageCount;
    /**
     * Divisor for block progress: after block k the report is 98 * k / progressTotal + 1, so with
     * progressTotal 10, block 5 reports 50.
     */
    public int progressTotal;

    public static YModemSender instance;

    public YModemSender() {
        this.headerPackets = new ArrayList<>();
        this.firmwarePackages = new ArrayList<>();
        this.lastPackets = new ArrayList<>();
        this.currentPackets = new ArrayList<>();

        // A transfer starts in RESET and waits for the receiver's first C.
        this.state = TransferState.RESET;
        this.headerSize = 139;
        this.blockSize = 1029;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onWriteComplete() {
        // These are ceiling divisions giving packet counts for the header (headerSize bytes) and
        // one block (blockSize bytes). With a MAX_BYTE_SEND of 20, 1029 bytes give 51 full packets
        // plus one of 9, so blockPacketCount = 52.
        int headerPacketCount = this.headerSize / AppConstant.MAX_BYTE_SEND + (this.headerSize % AppConstant.MAX_BYTE_SEND > 0 ? 1 : 0);
        int fullPackets = this.blockSize / AppConstant.MAX_BYTE_SEND;
        int lastPacketBytes = this.blockSize % AppConstant.MAX_BYTE_SEND;
        int blockPacketCount = fullPackets + (lastPacketBytes > 0 ? 1 : 0);

        // SEND_FIRMWARE_INFO
        if (this.packetIndex < headerPacketCount && this.state == TransferState.SEND_FIRMWARE_INFO) {
            this.packetIndex++;
            if (this.packetIndex != headerPacketCount) {
                BleManager manager = BleManager.instance;
                byte[] value = this.headerPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            // Header finished: progress 1, then onData waits for the 6, 67 reply.
            notifyProgress(1);
            /// SEND_FIRST_PACKAGE
        } else if (this.packetIndex < blockPacketCount && this.state == TransferState.SEND_FIRST_PACKAGE) {
            this.packetIndex++;
            if (this.packetIndex != blockPacketCount) {
                BleManager manager = BleManager.instance;
                byte[] value = this.currentPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            // First block finished: still 1 percent, because block progress is counted from block
            // 1.
            notifyProgress(1);
        } else if (this.packetIndex < blockPacketCount && this.packageIndex < this.packageCount && this.state == TransferState.SEND_OTHER_PACKAGES) {
            this.packetIndex++;
            if (this.packetIndex != blockPacketCount) {
                BleManager manager = BleManager.instance;
                byte[] value = this.currentPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            notifyProgress((int) ((98.0f * this.packageIndex) / this.progressTotal) + 1);
        } else if (this.state == TransferState.SEND_COMPLETE) {
            // The closing block is counted with headerPacketCount, the header's packet count, not blockPacketCount. SEND_EOT
            // and SEND_TRANSFER_COMPLETE take no action here.
            this.packetIndex++;
            if (this.packetIndex < headerPacketCount) {
                BleManager manager = BleManager.instance;
                byte[] value = this.lastPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            // When progressTotal equals packageCount this reports 99. 100 is sent only on the final [6
            // 0] reply.
            notifyProgress((int) ((98.0f * this.packageCount) / this.progressTotal) + 1);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        Logger.instance.debug("[onConnectionStateChanged] connected = " + connected + " && mUpdateStatus = " + this.state.name());
        if (!connected) {
            if (this.state == TransferState.RECEIVE_CONFIRM_COMPLETE) {
                // Both outcomes return early when callback is null, leaving
                // BleManager.pendingCallback as it was.
                if (this.callback == null) {
                    return;
                }
                Logger.instance.debug("[onConnectionStateChanged] disconnect => update FW successfully ");
                TransferCallback transferCallback = this.callback;
                transferCallback.onComplete();
            } else {
                if (this.state == TransferState.RECEIVE_CONFIRM_COMPLETE) {
                    return;
                }
                Logger.instance.debug("[onConnectionStateChanged] disconnect while updating => Update Firmware failed");
                TransferCallback transferCallback = this.callback;
                if (transferCallback == null) {
                    return;
                }
                transferCallback.onFailure();
            }
            BleManager instance = BleManager.instance;
            // Detaches this sender from BleManager once the outcome has been reported.
            instance.pendingCallback = null;
        }
    }

    @Override
    public void onData(byte[] data) {
        TransferState transferComplete = TransferState.SEND_TRANSFER_COMPLETE;
        TransferState eot = TransferState.SEND_EOT;
        TransferState complete = TransferState.SEND_COMPLETE;
        TransferState otherPackages = TransferState.SEND_OTHER_PACKAGES;
        TransferState firstPackage = TransferState.SEND_FIRST_PACKAGE;
        TransferState firmwareInfo = TransferState.SEND_FIRMWARE_INFO;
        TransferState reset = TransferState.RESET;
        Logger.instance.info("[handleYModemResponse] data= " + ActivationUtils.toHex(data) + " , mUpdateStatus = " + this.state);

        // Replies are matched in a fixed order and each match returns: heartbeat, error, C, ACK
        // plus C, single ACK, then 6, 0.
        if (data.length == 20 && data[0] == -3 && data[1] == 58) {
            Logger.instance.info("[handleYModemResponse] RECEIVED HEARTBEAT after send UpdateFirmware command => send again");
            // A 20-byte frame starting -3, 58 is logged as a heartbeat; the request built from
            // LedSystemMultiMsg(8) for the configured device type is sent again.
            LedSystemMultiMsg msg = new LedSystemMultiMsg(8);
            byte[] cmd = msg.createRequest(AppState.deviceConfig.deviceType).build();
            BleManager manager = BleManager.instance;
            manager.sendQueued(cmd);
            return;
        }

        // A single 21 or 24 aborts in any state but RESET: the sender writes 0x41, disconnects and
        // reports onAbort. In RESET the byte is ignored.
        if (data.length == 1 && (data[0] == 21 || data[0] == 24)) {
            if (this.state != reset) {
                Logger.instance.info("[handleYModemResponse] Upload ERROR");
                BleManager manager = BleManager.instance;
                manager.sendQueued(new byte[]{0x41});
                manager.disconnect();
                if (this.callback != null) {
                    this.callback.onAbort();
                }
            }
            return;
        }

        // Only a C received in RESET starts the header; later C bytes are ignored.
        if (data.length == 1 && data[0] == 67) {
            Logger.instance.debug("[handleYModemResponse] Received C");
            if (this.state == reset) {
                Logger.instance.info("[handleYModemResponse] send slave firmware information >> mFileSize=" + this.packageCount);
                this.packetIndex = 0;
                this.state = firmwareInfo;
                BleManager manager = BleManager.instance;
                byte[] value = this.headerPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            return;
        }

        // Any reply of two or more bytes that begins 6, 67 ends the header and starts block 0.
        if (data.length >= 2 && data[0] == 6 && data[1] == 67) {
            Logger.instance.debug("[handleYModemResponse] Received ACK and C");
            if (this.state == firmwareInfo) {
                Logger.instance.info("[handleYModemResponse] send packages[0]");
                this.state = firstPackage;
                this.packetIndex = 0;
                this.packageIndex = 0;
                this.currentPackets = this.firmwarePackages.get(0);
                BleManager manager = BleManager.instance;
                byte[] value = this.currentPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            return;
        }

        if (data.length == 1 && data[0] == 6) {
            // The ACK for the first block moves to block 1 without checking packageCount, so at
            // least two blocks are needed.
            if (this.state == firstPackage) {
                Logger.instance.info("[handleYModemResponse] send package[1]");
                this.state = otherPackages;
                this.packetIndex = 0;
                int idx = this.packageIndex + 1;
                this.packageIndex = idx;
                this.currentPackets = this.firmwarePackages.get(idx);
                BleManager manager = BleManager.instance;
                byte[] value = this.currentPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            if (this.state == otherPackages) {
                int idx = this.packageIndex + 1;
                this.packageIndex = idx;
                // packageCount bounds the block index: with packageCount 5, blocks 0 to 4 are sent.
                if (idx < this.packageCount) {
                    Logger.instance.info("[handleYModemResponse] send package[" + this.packageIndex + ']');
                    this.packetIndex = 0;
                    this.currentPackets = this.firmwarePackages.get(this.packageIndex);
                    BleManager manager = BleManager.instance;
                    byte[] value = this.currentPackets.get(this.packetIndex);
                    manager.sendQueued(value);
                    return;
                }
                // Past the last block the state becomes SEND_EOT, and the check below sends EOT in
                // this same call. With packageCount 5, the ACK for block 4 sends 0x04 at once.
                this.state = eot;
            }
            if (this.state == eot) {
                Logger.instance.info("[handleYModemResponse] send EOT");
                this.state = transferComplete;
                byte[] value = {0x04};
                BleManager manager = BleManager.instance;
                manager.sendQueued(value);
                return;
            }
            // The ACK to EOT starts the closing block from lastPackets, which onWriteComplete
            // continues in SEND_COMPLETE.
            if (this.state == transferComplete) {
                Logger.instance.info("[handleYModemResponse] send transfer complete >>mPackageIteration = " + this.packageIndex);
                this.packetIndex = 0;
                this.state = complete;
                BleManager manager = BleManager.instance;
                byte[] value = this.lastPackets.get(this.packetIndex);
                manager.sendQueued(value);
                return;
            }
            return;
        }

        // Only in SEND_COMPLETE does 6, 0 count as the final confirmation; it sets the state that
        // onConnectionChanged treats as success.
        if (data.length == 2 && data[0] == 6 && data[1] == 0 && this.state == complete) {
            Logger.instance.info("[handleYModemResponse] receive [6 0] 98%");
            this.state = TransferState.RECEIVE_CONFIRM_COMPLETE;
            notifyProgress(100);
        }
    }

    /**
     * A null callback makes this a no-op.
     */
    public final void notifyProgress(int percent) {
        if (this.callback != null) {
            this.callback.onProgress(percent);
        }
    }

    public interface TransferCallback {
        void onProgress(int progress);

        void onComplete();

        void onFailure();

        void onAbort();
    }

    /**
     * Listed in the order a transfer passes through; after the constructor, no method here sets
     * RESET again.
     */
    public static enum TransferState {
        RESET,
        SEND_FIRMWARE_INFO,
        SEND_FIRST_PACKAGE,
        SEND_OTHER_PACKAGES,
        SEND_EOT,
        SEND_TRANSFER_COMPLETE,
        SEND_COMPLETE,
        RECEIVE_CONFIRM_COMPLETE
    }
}
