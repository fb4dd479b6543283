/*
 * Decodes a pairing acknowledgement that adds a four-short password to the key and version arrays
 * of the no-password form, and renders it for logging. Both constructors allocate key 16,
 * productKind 2, hardwareVersion 2, firmwareVersion 2 and password 4. The packet constructor
 * copies the header, then reads 26 shorts in that order from the payload start. toString names the
 * response code, formats each array, and appends the password digits joined into one string.
 */
package app.protocol;

import app.constant.ActivationUtils;
import app.device.response.ResponseFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Pairing acknowledgement that carries a password. */
public class LedSystemPairAckPass extends SerializableStats {
    public short[] firmwareVersion;
    public short[] hardwareVersion;
    public short[] key;
    /**
     * Four shorts, the last ones read from the payload, at positions 22 to 25.
     */
    public short[] password;
    public short[] productKind;

    /**
     * The arrays are allocated here too, so toString can format an object that was never filled
     * from a packet. All its entries are 0.
     */
    public LedSystemPairAckPass() {
        this.key = new short[16];
        this.productKind = new short[2];
        this.hardwareVersion = new short[2];
        this.firmwareVersion = new short[2];
        this.password = new short[4];
        this.headerMsgId = 1;
    }

    /**
     * The layout matches LedSystemPairAckNoPass up to short 21, and the password follows at 22 to
     * 25. A change to an earlier array's size moves the password.
     */
    public LedSystemPairAckPass(MavlinkPacket mavlinkPacket) {
        this.key = new short[16];
        this.productKind = new short[2];
        this.hardwareVersion = new short[2];
        this.firmwareVersion = new short[2];
        this.password = new short[4];
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 1;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        // The loops run one after another, each filling one array in turn. The method returns only
        // once the password is full, so exactly 26 reads are made.
        int keyIndex = 0;
        while (true) {
            short[] keys = this.key;
            if (keyIndex < keys.length) {
                keys[keyIndex] = shortReader.read();
                keyIndex++;
            } else {
                int kindIndex = 0;
                while (true) {
                    short[] productKinds = this.productKind;
                    if (kindIndex < productKinds.length) {
                        productKinds[kindIndex] = shortReader.read();
                        kindIndex++;
                    } else {
                        int hardwareIndex = 0;
                        while (true) {
                            short[] hwVersion = this.hardwareVersion;
                            if (hardwareIndex < hwVersion.length) {
                                hwVersion[hardwareIndex] = shortReader.read();
                                hardwareIndex++;
                            } else {
                                int firmwareIndex = 0;
                                while (true) {
                                    short[] fwVersion = this.firmwareVersion;
                                    if (firmwareIndex < fwVersion.length) {
                                        fwVersion[firmwareIndex] = shortReader.read();
                                        firmwareIndex++;
                                    } else {
                                        // The password is read last, after the firmware version.
                                        int passwordIndex = 0;
                                        while (true) {
                                            short[] passwordDigits = this.password;
                                            if (passwordIndex < passwordDigits.length) {
                                                passwordDigits[passwordIndex] = shortReader.read();
                                                passwordIndex++;
                                            } else {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Codes 234 to 237 map to ACK_DATA, NAK, TRANSFER and ACK. Any other code keeps the
        // unknown prefix, and the numeric code is passed along either way.
        String codeName = "RESPONSE_CODE_UnknownCode(";
        StringBuilder sb = new StringBuilder("MAVLINK_MSG_ID_LED_SYSTEM_PAIR_ACK_PASS - response_code:");
        int resultCode = this.headerResponseCode;
        StringBuilder codeText = new StringBuilder();
        switch (resultCode) {
            case 237:
                codeName = "ACK(";
                break;
            case 236:
                codeName = "TRANSFER(";
                break;
            case 235:
                codeName = "NAK(";
                break;
            case 234:
                codeName = "ACK_DATA(";
                break;
        }
        ResponseFormatter.appendHeader(codeText, codeName, resultCode, ") ", sb);
        sb.append(" key:");
        sb.append(ActivationUtils.toDisplayString(this.key));
        sb.append(" product_kind:");
        sb.append(ActivationUtils.toDisplayString(this.productKind));
        sb.append(" hardware_version:");
        sb.append(ActivationUtils.toDisplayString(this.hardwareVersion));
        sb.append(" firmware_version:");
        sb.append(ActivationUtils.toDisplayString(this.firmwareVersion));
        sb.append(" password:");
        sb.append(ActivationUtils.toDisplayString(this.password));
        // After the formatted array, the same values are appended again joined as text. This lets
        // the password be read as one number.
        sb.append("=>");
        short[] passwordDigits = this.password;
        // Password digits joined into one string
        String passwordText = "";
        // Each short is appended as its decimal text with no separator. For example, {1, 2, 3, 4}
        // gives "1234", while {12, 3, 4, 5} gives "12345", so multi-digit entries cannot be split
        // back apart.
        for (short s : passwordDigits) {
            passwordText = passwordText + s;
        }
        sb.append(passwordText);
        return sb.toString();
    }
}
