/*
 * A stand-in for the LED controller board, used by the tests. Robolectric's Bluetooth shadows are
 * the radio: the board advertises through a ScanResult, hooks into the app's connectGatt through
 * ShadowBluetoothDevice's connection interceptor, reads every frame the app writes to its write
 * characteristic and answers with notifications built by the app's own packet.MavlinkPacket.
 * It is board type 2 unless built as the Audi-capable type 5, whose status also carries its
 * colours, demi speed and LED Audi flag, or as type 41, which has its own effect table.
 */
package board;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.io.ShortReader;
import packet.MavlinkPacket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

public class LedBoard {
    public static final String ADDRESS = "C8:47:8C:00:12:34";
    public static final String NAME = "LED BOARD";
    /** Board type 2: its status is the 17-byte form with activeBh (app.device.response.VarioLite). */
    public static final int BOARD_TYPE = 2;
    public static final int STATUS_LENGTH = 17;
    /** Board type 5: its status is the 36-byte form with activeAudiStatus (WinnerProXnAudiResponse). */
    public static final int AUDI_BOARD_TYPE = 5;
    public static final int AUDI_STATUS_LENGTH = 36;
    /** Board type 41: its status is the 33-byte form with colours and the effect checks (Vario2018V2Response). */
    public static final int VARIO_BOARD_TYPE = 41;
    public static final int VARIO_STATUS_LENGTH = 33;

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static final int ACK_DATA = 234;
    static final int NAK = 235;
    static final int ACK = 237;
    /** Bytes per notification: the default ATT MTU of 23 less 3. */
    static final int NOTIFY_SIZE = 20;
    // YModem bytes (bootloader mode).
    static final byte SOH = 1;
    static final byte STX_1K = 2;
    static final byte EOT = 4;
    static final byte YM_ACK = 6;
    static final byte YM_NAK = 21;
    static final byte YM_C = 'C';

    // What the board holds.
    public final String address = ADDRESS;
    public final String name = NAME;
    public final int boardType;
    public String password;
    public boolean warrantyActive;
    public short[] key = new short[16];
    public short[] productKind;
    public short[] hardwareVersion = {2, 0};
    public short[] firmwareVersion = {1, 5};
    /** The version of a published firmware image, or null for one never published (the host hands it the API's lookup). */
    public Function<byte[], String> publishedVersion = image -> null;
    /** File name and image of the last finished YModem transfer (image trimmed to the header's size). */
    public String firmwareName;
    public byte[] firmwareImage;

    // Light state carried by the status frame, in its order.
    public short volt = 12;
    public short curr = 1;
    public short onOffPhaCos = 1;
    public short phaAdjust = 80;
    public short cosAdjust = 60;
    public short passingEffect;
    public short passingFlickersTimes = 3;
    public short demiAdjust = 50;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    // Settings the app sets or asks for that the status does not carry.
    public short xnFollowAudi;
    public short demiSpeed;
    public short calibPha = 100;
    public short calibCos = 100;
    public short onOffPhaCos2Times;
    public short phaCosKind;
    public short phaCosOnOffTime;
    public boolean audiLedActive;
    /** Colours per command as {red, green, blue}: [0] the left LED (position 1 or 7), [1] the right one (3 or 8). */
    public short[][] demiColor = new short[2][3];
    public short[][] xnColor = new short[2][3];
    public short[][] audiColor = new short[2][3];

    /** Every frame the app wrote, decoded, in arrival order. */
    public final List<MavlinkPacket> received = new ArrayList<>();

    final BluetoothDevice device;
    final BluetoothGattService service;
    final BluetoothGattCharacteristic writeChar;
    final BluetoothGattCharacteristic notifyChar;
    final Handler main = new Handler(Looper.getMainLooper());
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    boolean notifying;
    /** The app on this link has given the right password. */
    boolean paired;
    byte[] rx = new byte[0];
    /** Bootloader mode: written bytes are YModem blocks, not frames. */
    boolean bootloader;
    /** Switched off or out of range (goAway): connection attempts go unanswered. */
    boolean away;
    String pendingName;
    int pendingSize;
    int nextBlock;
    ByteArrayOutputStream pendingImage;

    /** Factory password "0000" (what the app sends when it has none stored), one characteristic. */
    public LedBoard() {
        this("0000", false);
    }

    /**
     * @param twoCharacteristics false: one characteristic that is written and notifies (the app's
     *     "old board"); true: a write characteristic and a notify characteristic ("new board").
     */
    public LedBoard(String password, boolean twoCharacteristics) {
        this(password, twoCharacteristics, BOARD_TYPE);
    }

    /** @param boardType BOARD_TYPE, AUDI_BOARD_TYPE or VARIO_BOARD_TYPE, which decides the status layout. */
    public LedBoard(String password, boolean twoCharacteristics, int boardType) {
        this.password = password;
        this.boardType = boardType;
        productKind = new short[]{0, (short) boardType};
        String[] hex = ADDRESS.split(":");
        for (int i = 0; i < hex.length; i++) {
            key[i] = Short.parseShort(hex[i], 16);
        }
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int perms = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        int notify = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        if (twoCharacteristics) {
            writeChar = new BluetoothGattCharacteristic(WRITE_UUID, write, perms);
            notifyChar = new BluetoothGattCharacteristic(NOTIFY_UUID, notify, perms);
            service.addCharacteristic(writeChar);
        } else {
            writeChar = new BluetoothGattCharacteristic(WRITE_UUID, write | notify, perms);
            notifyChar = writeChar;
        }
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);

        device = ShadowBluetoothDevice.newInstance(ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(this::onConnect);
    }

    /** The advertising device; the app must connect to this object. */
    public BluetoothDevice device() {
        return device;
    }

    /** The current connection, or null before the app connected. */
    public BluetoothGatt gatt() {
        return gatt;
    }

    /** One advertisement (flags and complete local name) of this board. */
    public ScanResult scanResult() {
        byte[] nameBytes = NAME.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[5 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        // The signal strength is fixed at -50 dBm and the record carries only flags and the name,
        // whereas a real radio reports a varying RSSI on every scan.
        return new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, SystemClock.elapsedRealtimeNanos());
    }

    /** The board is switched off or leaves: the link drops, and it answers no connection after. */
    public void goAway() {
        away = true;
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(ADDRESS);
    }

    /** Sends the status frame with the current state, as the board does after pairing. */
    public void sendStatus() {
        boolean audi = boardType == AUDI_BOARD_TYPE;
        boolean vario = boardType == VARIO_BOARD_TYPE;
        MavlinkPacket out = reply(5, ACK_DATA, audi ? AUDI_STATUS_LENGTH : vario ? VARIO_STATUS_LENGTH : STATUS_LENGTH);
        ShortReader p = out.payload;
        p.putShort((short) (warrantyActive ? 2 : 1));
        p.putShort(volt);
        p.putShort(curr);
        p.putShort((short) 0);
        p.putShort(onOffPhaCos);
        p.putShort(phaAdjust);
        p.putShort(cosAdjust);
        p.putShort(passingEffect);
        p.putShort(passingFlickersTimes);
        if (audi || vario) {
            putColors(p, demiColor);
        }
        p.putShort(demiAdjust);
        p.putShort(demiEffect);
        p.putShort(demiOnOffFollowCos);
        if (audi || vario) {
            putColors(p, xnColor);
        }
        if (!audi) {
            p.putShort(xnStayOn);
        }
        p.putShort(hazardEffect);
        p.writeReversed(hazardFlickersTimes);
        p.putShort(demiIsXn);
        if (audi) {
            p.putShort(demiSpeed);
            p.putShort((short) (audiLedActive ? 1 : 0));
            putColors(p, audiColor);
        }
        if (vario) {
            p.putShort(demiSpeed);
            // the XN effect, hazard flicker and start effect checks: off
            p.putShort((short) 0);
            p.putShort((short) 0);
            p.putShort((short) 0);
        }
        notifyApp(out.build());
    }

    static void putColors(ShortReader p, short[][] sides) {
        for (short[] side : sides) {
            for (short c : side) {
                p.putShort(c);
            }
        }
    }

    /**
     * The app's connectGatt on {@link #device}: offer the service, stand in front of the app's
     * callback, and report the connection once the main looper runs.
     */
    void onConnect(BluetoothGatt newGatt) {
        if (away) {
            return;
        }
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        synchronized (this) {
            gatt = newGatt;
            app = shadowGatt.getGattCallback();
            notifying = false;
            paired = false;
            rx = new byte[0];
            pendingName = null;
        }
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyChar);
        shadowGatt.setGattCallback(new Relay());
        main.post(() -> shadowGatt.notifyConnection(ADDRESS));
    }

    /** Collects written bytes and handles each whole frame (STX, LEN, ..., LEN+8 bytes in all). */
    synchronized void receive(byte[] value) {
        if (value == null) {
            return;
        }
        byte[] joined = Arrays.copyOf(rx, rx.length + value.length);
        System.arraycopy(value, 0, joined, rx.length, value.length);
        rx = joined;
        while (true) {
            if (bootloader) {
                takeBlocks();
                return;
            }
            int start = 0;
            while (start < rx.length && (rx[start] & 0xFF) != MavlinkPacket.STX) {
                start++;
            }
            rx = Arrays.copyOfRange(rx, start, rx.length);
            if (rx.length < 2 || rx.length < (rx[1] & 0xFF) + 8) {
                return;
            }
            int length = rx[1] & 0xFF;
            MavlinkPacket in = new MavlinkPacket(length);
            in.compId = rx[2] & 0xFF;
            in.seq = rx[3] & 0xFF;
            in.msgId = rx[4] & 0xFF;
            in.responseCode = rx[5] & 0xFF;
            for (int i = 0; i < length; i++) {
                in.payload.put(rx[6 + i]);
            }
            rx = Arrays.copyOfRange(rx, length + 8, rx.length);
            received.add(in);
            handle(in);
        }
    }

    /** Updates the state from one frame and answers it. Requests start with a 0 byte. */
    void handle(MavlinkPacket in) {
        ShortReader p = in.payload;
        p.position = 0;
        switch (in.msgId) {
            case 1: {
                // pair: pair state, then four password digits; state 1 sets a new password, which
                // only an app that has paired on this link may do
                short pairState = p.readShort();
                String digits = "" + p.readShort() + p.readShort() + p.readShort() + p.readShort();
                if (pairState == 1 && paired) {
                    password = digits;
                }
                if (digits.equals(password)) {
                    paired = true;
                    MavlinkPacket out = reply(1, ACK_DATA, 26);
                    for (short[] part : new short[][]{key, productKind, hardwareVersion, firmwareVersion}) {
                        for (short s : part) {
                            out.payload.putShort(s);
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        out.payload.putShort((short) (password.charAt(i) - '0'));
                    }
                    notifyApp(out.build());
                    sendStatus();
                } else {
                    // error 1: wrong password
                    notifyApp(data(1, NAK, (short) 1));
                }
                return;
            }
            case 8:
                warrantyActive = true;
                notifyApp(data(8, ACK));
                return;
            case 10:
                audiLedActive = true;
                notifyApp(data(10, ACK));
                return;
            case 12:
                notifyApp(data(12, ACK_DATA, calibPha, calibCos));
                return;
            case 48:
                p.readShort();
                onOffPhaCos = p.readShort();
                phaAdjust = p.readShort();
                cosAdjust = p.readShort();
                passingEffect = p.readShort();
                passingFlickersTimes = p.readShort();
                break;
            case 49:
            case 51:
            case 57: {
                p.readShort();
                short position = p.readShort();
                short[] color = (in.msgId == 49 ? demiColor : in.msgId == 51 ? xnColor : audiColor)[position == 3 || position == 8 ? 1 : 0];
                for (int i = 0; i < 3; i++) {
                    color[i] = p.readShort();
                }
                break;
            }
            case 50:
                p.readShort();
                demiAdjust = p.readShort();
                demiEffect = p.readShort();
                demiOnOffFollowCos = p.readShort();
                demiIsXn = p.readShort();
                demiSpeed = p.readShort();
                break;
            case 52:
                p.readShort();
                xnStayOn = p.readShort();
                xnFollowAudi = p.readShort();
                break;
            case 53:
                p.readShort();
                hazardEffect = p.readShort();
                hazardFlickersTimes = p.readTwoBytes();
                break;
            case 55:
                p.readShort();
                phaCosKind = p.readShort();
                phaCosOnOffTime = p.readShort();
                break;
            case 56:
                notifyApp(data(56, ACK_DATA, phaCosKind, phaCosOnOffTime));
                return;
            case 58:
                p.readShort();
                onOffPhaCos2Times = p.readShort();
                notifyApp(data(58, ACK_DATA, onOffPhaCos2Times));
                return;
            case 59:
                notifyApp(data(59, ACK_DATA, onOffPhaCos2Times));
                return;
            case 54:
            case 60:
            case 61:
                // stop effect, effect check, stop xn: acknowledged, nothing held
                break;
            case 3:
                // firmware update: restart in the bootloader, which asks for the file with 'C'
                bootloader = true;
                pendingName = null;
                notifyApp(new byte[]{YM_C});
                return;
            default:
                // anything else: no answer
                return;
        }
        notifyApp(data(in.msgId, ACK));
    }

    /**
     * Takes whole YModem blocks off rx: SOH + 132 bytes (header or closing block), STX + 1028 bytes
     * (data block), or one byte (EOT; other single bytes are dropped). Each block is checked by
     * its sequence complement and CRC and answered as the app expects: header ACK 'C', data ACK,
     * EOT ACK, closing block ACK 0, a bad block NAK.
     */
    void takeBlocks() {
        while (rx.length > 0) {
            int size = rx[0] == SOH ? 133 : rx[0] == STX_1K ? 1029 : 1;
            if (rx.length < size) {
                return;
            }
            byte[] block = Arrays.copyOfRange(rx, 0, size);
            rx = Arrays.copyOfRange(rx, size, rx.length);
            if (size == 1) {
                if (block[0] == EOT && pendingName != null) {
                    notifyApp(new byte[]{YM_ACK});
                }
                continue;
            }
            int crc = ((block[size - 2] & 0xFF) << 8) | (block[size - 1] & 0xFF);
            int seq = block[1] & 0xFF;
            if (seq != (~block[2] & 0xFF) || crc != crc16(Arrays.copyOfRange(block, 3, size - 2))) {
                notifyApp(new byte[]{YM_NAK});
                continue;
            }
            if (size == 1029 && pendingName != null && seq == (nextBlock & 0xFF)) {
                pendingImage.write(block, 3, 1024);
                nextBlock++;
                notifyApp(new byte[]{YM_ACK});
            } else if (size == 133 && seq == 0 && pendingName == null && block[3] != 0) {
                // header: name, NUL, size in ASCII, then a space or NUL
                int end = 3;
                while (block[end] != 0) {
                    end++;
                }
                pendingName = new String(block, 3, end - 3, StandardCharsets.US_ASCII);
                int sizeEnd = end + 1;
                while (block[sizeEnd] >= '0' && block[sizeEnd] <= '9') {
                    sizeEnd++;
                }
                pendingSize = Integer.parseInt(new String(block, end + 1, sizeEnd - end - 1, StandardCharsets.US_ASCII));
                pendingImage = new ByteArrayOutputStream();
                nextBlock = 1;
                notifyApp(new byte[]{YM_ACK, YM_C});
            } else if (size == 133 && seq == 0 && pendingName != null && block[3] == 0) {
                // closing block (empty name): keep the image and restart in the new firmware
                firmwareName = pendingName;
                firmwareImage = Arrays.copyOf(pendingImage.toByteArray(), pendingSize);
                String version = publishedVersion.apply(firmwareImage);
                if (version != null) {
                    String[] parts = version.split("\\.");
                    firmwareVersion = new short[]{Short.parseShort(parts[0]), Short.parseShort(parts[1])};
                }
                bootloader = false;
                pendingName = null;
                notifyApp(new byte[]{YM_ACK, 0});
                BluetoothGatt g = gatt;
                main.post(() -> ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(ADDRESS));
                return;
            } else {
                notifyApp(new byte[]{YM_NAK});
            }
        }
    }

    /** YModem's CRC-16 (XMODEM: polynomial 0x1021, start 0). */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    MavlinkPacket reply(int msgId, int responseCode, int length) {
        MavlinkPacket out = new MavlinkPacket(length);
        out.compId = 0;
        out.seq = boardType;
        out.msgId = msgId;
        out.responseCode = responseCode;
        return out;
    }

    /** A reply frame whose payload is the given one-byte values. */
    byte[] data(int msgId, int responseCode, short... values) {
        MavlinkPacket out = reply(msgId, responseCode, values.length);
        for (short v : values) {
            out.payload.putShort(v);
        }
        return out.build();
    }

    /** Posts the frame to the main looper as notifications of at most NOTIFY_SIZE bytes. */
    void notifyApp(byte[] frame) {
        for (int from = 0; from < frame.length; from += NOTIFY_SIZE) {
            byte[] chunk = Arrays.copyOfRange(frame, from, Math.min(frame.length, from + NOTIFY_SIZE));
            // Every notification and the connection report reach the app on the main looper here,
            // whereas Android delivers GATT callbacks on a binder thread unless connectGatt was
            // given a Handler, so timing and threading seen in tests can differ from a phone.
            main.post(() -> {
                BluetoothGatt g;
                BluetoothGattCallback cb;
                synchronized (this) {
                    if (!notifying) {
                        return;
                    }
                    g = gatt;
                    cb = app;
                }
                notifyChar.setValue(chunk);
                cb.onCharacteristicChanged(g, notifyChar, chunk);
            });
        }
    }

    /** Sits in front of the app's callback: watches writes and the CCCD, forwards everything. */
    class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == 0) {
                synchronized (LedBoard.this) {
                    notifying = false;
                    paired = false;
                }
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c == writeChar) {
                byte[] value = c.getValue();
                receive(value == null ? null : value.clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getCharacteristic() == notifyChar && CCCD_UUID.equals(d.getUuid())) {
                synchronized (LedBoard.this) {
                    notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }
}
