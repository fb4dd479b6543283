/*
 * Decodes a pairing acknowledgement into four short arrays: key, product kind, hardware version
 * and firmware version. It can also render them as a log line. Both constructors allocate arrays
 * of fixed size 16, 2, 2 and 2, so toString works on the empty form too. The packet constructor
 * copies the header, then fills the arrays in order from the payload start, 22 shorts in all.
 * toString turns the response code into a name and formats each array with
 * ActivationUtils.toDisplayString.
 */
package app.protocol;

import app.constant.ActivationUtils;
import app.device.response.ResponseFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Pairing acknowledgement without a password. */
public class LedSystemPairAckNoPass extends SerializableStats {
    public short[] firmwareVersion;
    public short[] hardwareVersion;
    /**
     * Sixteen entries. These are the first 16 shorts of the payload.
     */
    public short[] key;
    public short[] productKind;

    /**
     * The arrays are allocated here as well as in the packet constructor, so the formatting code
     * never sees a null array.
     */
    public LedSystemPairAckNoPass() {
        this.key = new short[16];
        this.productKind = new short[2];
        this.hardwareVersion = new short[2];
        this.firmwareVersion = new short[2];
        this.headerMsgId = 1;
    }

    /**
     * Payload layout: key occupies shorts 0 to 15, product kind 16 to 17, hardware version 18 to
     * 19, and firmware version 20 to 21. Resizing any array shifts every field read after it.
     */
    public LedSystemPairAckNoPass(MavlinkPacket mavlinkPacket) {
        this.key = new short[16];
        this.productKind = new short[2];
        this.hardwareVersion = new short[2];
        this.firmwareVersion = new short[2];
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 1;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        // The nested endless loops run one after another. Each loop fills one array and then moves
        // to the next. The method returns only after the firmware array is full, so exactly 22
        // reads happen.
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

    @Override
    public String toString() {
        // Codes 234 to 237 get a name, and any other value keeps the unknown-code prefix. For
        // example, 236 gives the name "TRANSFER(" and 5 keeps "RESPONSE_CODE_UnknownCode(". The
        // name, the raw code and ") " are all passed to ResponseFormatter.appendHeader together
        // with sb.
        String codeName = "RESPONSE_CODE_UnknownCode(";
        StringBuilder sb = new StringBuilder("MAVLINK_MSG_ID_LED_SYSTEM_PAIR_ACK_NO_PASS - response_code:");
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
        return sb.toString();
    }
}
