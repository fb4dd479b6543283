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
                // doUploadFirmware
                Logger logger = Logger.instance;
                logger.debug("[doUploadFirmware]");
                if (YModemSender.instance == null) YModemSender.instance = new YModemSender();
                YModemSender ym = YModemSender.instance;

                File firmwareFile = downloadFragment.firmwareFile;
                if (firmwareFile == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFirmwareFile");
                    throw null;
                }

                UploadProgressListener callback = new UploadProgressListener(downloadFragment);
                DeviceMode mode = AppState.deviceMode;
                BleManager bm = BleManager.instance;
                bm.pendingCallback = ym;
                ym.callback = callback;
                callback.resetProgress();

                logger.info("uploadFirmwareToDevice() slaveFile = " + firmwareFile.getName() + " , mode = " + mode);
                byte[] updateCommandData = new LedSystemMultiMsg(8).createRequest(AppState.deviceConfig.deviceType).build();
                YModemSender.TransferState transferState = YModemSender.TransferState.RESET;
                ym.state = transferState;

                byte[] bytes;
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
                    bm.pendingCallback = null;
                    downloadFragment.listener.onUpdateFailed();
                    return;
                }

                int length = bytes.length;

                // header packet: "app.bin", file size, fixed trailer and CRC
                ArrayList firstSet = new ArrayList();
                String labels = String.valueOf(length);
                int dot = labels.length();
                byte[] slice = new byte[133];
                slice[0] = 1;
                slice[1] = 0;
                slice[2] = -1;
                slice[3] = 97;
                slice[4] = 112;
                slice[5] = 112;
                slice[6] = 46;
                slice[7] = 98;
                slice[8] = 105;
                slice[9] = 110;
                slice[10] = 0;
                int digit = 0;
                while (digit < dot) {
                    slice[11 + digit] = ("" + labels.charAt(digit)).getBytes()[0];
                    digit++;
                }
                int nameField = 11 + dot;
                slice[nameField] = 32;
                slice[nameField + 1] = 49;
                slice[nameField + 2] = 51;
                slice[nameField + 3] = 49;
                slice[nameField + 4] = 53;
                slice[nameField + 5] = 48;
                slice[nameField + 6] = 49;
                slice[nameField + 7] = 54;
                slice[nameField + 8] = 50;
                slice[nameField + 9] = 48;
                slice[nameField + 10] = 54;
                slice[nameField + 11] = 48;
                slice[nameField + 12] = 32;
                slice[nameField + 13] = 49;
                slice[nameField + 14] = 48;
                slice[nameField + 15] = 48;
                slice[nameField + 16] = 54;
                slice[nameField + 17] = 52;
                slice[nameField + 18] = 52;
                for (int j = nameField + 19; j < 133; j++) {
                    slice[j] = 0;
                }
                byte[] crcRegion = new byte[128];
                System.arraycopy(slice, 3, crcRegion, 0, 128);
                int crcValue = ActivationUtils.checksum(crcRegion);
                slice[131] = (byte) ((crcValue >> 8) & 255);
                slice[132] = (byte) (crcValue & 255);
                ActivationUtils.packetize(slice, firstSet);
                ym.headerPackets = firstSet;

                // pad the file to whole 1024-byte blocks with 0x1A
                ArrayList secondList = new ArrayList();
                byte[] padded = bytes;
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
                    int count = blockIndex + 1;
                    byte[] dataPacket = new byte[1029];
                    byte seqByte = (byte) count;
                    dataPacket[0] = 2;
                    byte h = (byte) 0;
                    byte counter = (byte) ((seqByte & 255) | h);
                    dataPacket[1] = (byte) (counter & 255);
                    byte complement = (byte) (((~count) & 255) | (byte) 0);
                    dataPacket[2] = (byte) (complement & 255);
                    System.arraycopy(block, 0, dataPacket, 3, block.length);
                    int checksumValue = ActivationUtils.checksum(block);
                    dataPacket[1027] = (byte) ((checksumValue >> 8) & 255);
                    dataPacket[1028] = (byte) (checksumValue & 255);
                    ArrayList packetList = new ArrayList();
                    ActivationUtils.packetize(dataPacket, packetList);
                    secondList.add(packetList);
                }
                ym.firmwarePackages = secondList;
                ym.fileSize = secondList.size();

                // closing packet with an empty header
                ArrayList thirdList = new ArrayList();
                byte[] endPacket = new byte[133];
                endPacket[0] = 1;
                endPacket[1] = 0;
                endPacket[2] = -1;
                for (int index = 3; index < 133; index++) {
                    endPacket[index] = 0;
                }
                ActivationUtils.packetize(endPacket, thirdList);
                ym.lastPackets = thirdList;

                ym.packageIndex = 0;
                ym.progressTotal = ym.fileSize;

                AppState.updating = true;
                if (mode == DeviceMode.APPLICATION_MODE) {
                    logger.info("mFileSize = " + ym.fileSize + " , send [updateCommandData]= " + ActivationUtils.toHex(updateCommandData));
                    BleManager bm2 = BleManager.instance;
                    bm2.sendQueued(updateCommandData);
                }
                return;
        }
    }
}
