/*
 * Runnable that updates the firmware screen and, for the upload kind, prepares the whole transfer
 * for the shared YModemSender. Kind 0 only fills the progress circle and shows the in-progress
 * text. Any other kind reads the downloaded file into memory and builds all packets up front: one
 * header packet, one packet per 1024-byte block, and an empty closing packet. It then wires an
 * UploadProgressListener to the sender and, in application mode, queues the update command over
 * BLE. It needs the fragment's circle view, status label and firmware file set before it runs.
 */
package app.firmware;

import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.dalnolio.iled.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import app.ble.BleManager;
import app.ble.DeviceMode;
import app.ble.YModemSender;
import app.constant.ActivationUtils;
import app.constant.AppState;
import app.protocol.LedSystemMultiMsg;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public final class FirmwareTask implements Runnable {
    /**
     * 0 selects the finished-upload display; any other value (FirmwareDownloadCallback passes 1)
     * runs the upload setup.
     */
    public final int kind;
    public final UpdatingFirmwareFragment owner;

    public FirmwareTask(UpdatingFirmwareFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                UpdatingFirmwareFragment readyFragment = this.owner;
                CircleProgressView progressView = readyFragment.circleView;
                if (progressView == null) {
                    // Kotlin's helper always throws, so the following throw null is never reached;
                    // an unbound view ends the run here.
                    Intrinsics.throwUninitializedPropertyAccessException("mCircleView");
                    throw null;
                }
                progressView.setValue(100.0f);
                TextView textView = readyFragment.statusLabel;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mStatusLabel");
                    throw null;
                }
                textView.setText(readyFragment.getString(R.string.update_firmware_inProgress));
                return;
            default:
                UpdatingFirmwareFragment downloadFragment = this.owner;
                CircleProgressView downloadProgressView = downloadFragment.circleView;
                if (downloadProgressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCircleView");
                    throw null;
                }
                downloadProgressView.setValue(100.0f);
                TextView downloadStatusLabel = downloadFragment.statusLabel;
                if (downloadStatusLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mStatusLabel");
                    throw null;
                }
                downloadStatusLabel.setText(downloadFragment.getString(R.string.update_firmware_downloading));
                // Upload the file to the board.
                Logger logger = Logger.instance;
                logger.debug("[doUploadFirmware]");
                // The shared sender is created lazily without locking; every packet list below is
                // stored on this one instance.
                if (YModemSender.instance == null) YModemSender.instance = new YModemSender();
                YModemSender sender = YModemSender.instance;

                File firmwareFile = downloadFragment.firmwareFile;
                if (firmwareFile == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFirmwareFile");
                    throw null;
                }

                UploadProgressListener callback = new UploadProgressListener(downloadFragment);
                DeviceMode mode = AppState.deviceMode;
                BleManager bleManager = BleManager.instance;
                // BLE responses are routed to the sender, and sender events to the listener,
                // before any packet exists, so the sender owns the transfer from here.
                bleManager.pendingCallback = sender;
                sender.callback = callback;
                // Sets the circle back to 0 and replaces the downloading text set just above with
                // the in-progress text.
                callback.resetProgress();

                logger.info("uploadFirmwareToDevice() slaveFile = " + firmwareFile.getName() + " , mode = " + mode);
                byte[] updateCommandData = new LedSystemMultiMsg(8).createRequest(AppState.deviceConfig.deviceType).build();
                YModemSender.TransferState transferState = YModemSender.TransferState.RESET;
                // The transfer state starts at RESET so the sender begins from the header packet
                // rather than a leftover position.
                sender.state = transferState;

                byte[] bytes;
                // The whole file is read through a 1024-byte buffer; try-with-resources also
                // closes the stream, so the explicit close is redundant. On any failure the sender
                // is detached from BLE and the fragment is told the update failed, so no packets
                // are stored.
                try (FileInputStream fileInputStream = new FileInputStream(firmwareFile)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = fileInputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    bytes = byteArrayOutputStream.toByteArray();
                    fileInputStream.close();
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    bleManager.pendingCallback = null;
                    downloadFragment.listener.onUpdateFailed();
                    return;
                }

                int length = bytes.length;

                // header packet: "app.bin", file size, fixed trailer and CRC
                ArrayList headerSlices = new ArrayList();
                // The file size goes into the header as decimal text. For example, 5000 bytes
                // gives "5000", written at indices 11–14, so the trailer starts at 15.
                String sizeText = String.valueOf(length);
                int sizeLength = sizeText.length();
                // 133 bytes in total: three leading bytes, a 128-byte payload at indices 3–130,
                // and two CRC bytes at 131–132.
                byte[] headerPacket = new byte[133];
                headerPacket[0] = 1;
                headerPacket[1] = 0;
                headerPacket[2] = -1;
                headerPacket[3] = 97;
                headerPacket[4] = 112;
                headerPacket[5] = 112;
                headerPacket[6] = 46;
                headerPacket[7] = 98;
                headerPacket[8] = 105;
                headerPacket[9] = 110;
                headerPacket[10] = 0;
                int digit = 0;
                while (digit < sizeLength) {
                    // Each character is converted with the default charset; decimal digits encode
                    // to a single byte, so index 0 is the whole digit.
                    headerPacket[11 + digit] = ("" + sizeText.charAt(digit)).getBytes()[0];
                    digit++;
                }
                // The fixed trailer takes 19 bytes from here. Even a ten-digit size ends at index
                // 39, well inside the payload.
                int fileInfoStart = 11 + sizeLength;
                headerPacket[fileInfoStart] = 32;
                headerPacket[fileInfoStart + 1] = 49;
                headerPacket[fileInfoStart + 2] = 51;
                headerPacket[fileInfoStart + 3] = 49;
                headerPacket[fileInfoStart + 4] = 53;
                headerPacket[fileInfoStart + 5] = 48;
                headerPacket[fileInfoStart + 6] = 49;
                headerPacket[fileInfoStart + 7] = 54;
                headerPacket[fileInfoStart + 8] = 50;
                headerPacket[fileInfoStart + 9] = 48;
                headerPacket[fileInfoStart + 10] = 54;
                headerPacket[fileInfoStart + 11] = 48;
                headerPacket[fileInfoStart + 12] = 32;
                headerPacket[fileInfoStart + 13] = 49;
                headerPacket[fileInfoStart + 14] = 48;
                headerPacket[fileInfoStart + 15] = 48;
                headerPacket[fileInfoStart + 16] = 54;
                headerPacket[fileInfoStart + 17] = 52;
                headerPacket[fileInfoStart + 18] = 52;
                // Zero-fills the rest, including the CRC slots, which are written after the
                // checksum below.
                for (int j = fileInfoStart + 19; j < 133; j++) {
                    headerPacket[j] = 0;
                }
                byte[] crcRegion = new byte[128];
                // The CRC covers only the 128-byte payload (indices 3–130) and is stored high byte
                // first.
                System.arraycopy(headerPacket, 3, crcRegion, 0, 128);
                int crcValue = ActivationUtils.checksum(crcRegion);
                headerPacket[131] = (byte) ((crcValue >> 8) & 255);
                headerPacket[132] = (byte) (crcValue & 255);
                // The sender is given the slices filled in by ActivationUtils.packetize, not the
                // raw 133-byte packet.
                ActivationUtils.packetize(headerPacket, headerSlices);
                sender.headerPackets = headerSlices;

                // pad the file to whole 1024-byte blocks with 0x1A
                ArrayList dataSlices = new ArrayList();
                byte[] padded = bytes;
                // A file of 2500 bytes leaves 2500 % 1024 = 452, so total = 2500 + 572 = 3072 and
                // three blocks follow. An exact multiple such as 2048 is not padded. An empty file
                // produces no data blocks.
                if (bytes.length % 1024 > 0) {
                    int total = bytes.length + (1024 - bytes.length % 1024);
                    padded = new byte[total];
                    System.arraycopy(bytes, 0, padded, 0, bytes.length);
                    for (int padIndex = bytes.length; padIndex < total; padIndex++) {
                        padded[padIndex] = 26;
                    }
                }
                int blockCount = padded.length / 1024;
                for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
                    byte[] block = new byte[1024];
                    System.arraycopy(padded, blockIndex * 1024, block, 0, 1024);
                    // data packet: marker, sequence number, its complement, block, CRC
                    int blockNumber = blockIndex + 1;
                    byte[] dataPacket = new byte[1029];
                    byte seqByte = (byte) blockNumber;
                    dataPacket[0] = 2;
                    // OR-ing with zero changes nothing, so counter is simply the low byte of
                    // blockNumber.
                    byte h = (byte) 0;
                    byte counter = (byte) ((seqByte & 255) | h);
                    dataPacket[1] = (byte) (counter & 255);
                    // The second byte is the bitwise complement of the sequence: block 1 gives ~1
                    // & 255 = 254.
                    byte complement = (byte) (((~blockNumber) & 255) | (byte) 0);
                    dataPacket[2] = (byte) (complement & 255);
                    System.arraycopy(block, 0, dataPacket, 3, block.length);
                    // Each data packet is 1 + 1 + 1 + 1024 + 2 = 1029 bytes. Its CRC covers only
                    // the block, not the three leading bytes, and is stored high byte first.
                    int checksumValue = ActivationUtils.checksum(block);
                    dataPacket[1027] = (byte) ((checksumValue >> 8) & 255);
                    dataPacket[1028] = (byte) (checksumValue & 255);
                    ArrayList packetList = new ArrayList();
                    ActivationUtils.packetize(dataPacket, packetList);
                    // dataSlices holds one slice list per block, so its size equals the block
                    // count.
                    dataSlices.add(packetList);
                }
                sender.firmwarePackages = dataSlices;
                // packageCount, and through it progressTotal, counts blocks only; the header and
                // closing packets are not included.
                sender.packageCount = dataSlices.size();

                // closing packet with an empty header
                ArrayList endSlices = new ArrayList();
                // The closing packet shares the header's three leading bytes. Its payload and both
                // CRC bytes stay zero, since no checksum is computed for it.
                byte[] endPacket = new byte[133];
                endPacket[0] = 1;
                endPacket[1] = 0;
                endPacket[2] = -1;
                for (int index = 3; index < 133; index++) {
                    endPacket[index] = 0;
                }
                ActivationUtils.packetize(endPacket, endSlices);
                sender.lastPackets = endSlices;

                // The index is reset only after every packet list is in place, so the transfer
                // starts at the first block.
                sender.packageIndex = 0;
                sender.progressTotal = sender.packageCount;

                // The updating flag is set in every mode, even when no command is sent below.
                AppState.updating = true;
                // Only APPLICATION_MODE queues the update command here; in other modes this method
                // sends nothing.
                if (mode == DeviceMode.APPLICATION_MODE) {
                    logger.info("mFileSize = " + sender.packageCount + " , send [updateCommandData]= " + ActivationUtils.toHex(updateCommandData));
                    BleManager bm2 = BleManager.instance;
                    bm2.sendQueued(updateCommandData);
                }
                return;
        }
    }
}
