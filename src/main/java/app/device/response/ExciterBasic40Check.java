/*
 * Decodes an eight-value device response payload into short fields and renders them as labelled
 * text. The packet constructor copies sequence, response code and payload length into inherited
 * header fields, fixes the message id at 5, rewinds the packet's payload reader and reads the
 * eight values in order. toString turns the response code into a name through a switch before
 * listing the fields.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class ExciterBasic40Check extends SerializableStats {
    /**
     * Eight payload values, declared in the same order they are read and printed.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short startEffectCheck;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;

    public ExciterBasic40Check(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        // The reader is shared with the packet; resetting its position means decoding always
        // begins at the payload's first value.
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        // startEffectCheck is the fourth value on the wire here and is kept as a field.
        this.startEffectCheck = shortReader.readOneByte();
        this.phaAdjust = shortReader.readOneByte();
        this.cosAdjust = shortReader.readOneByte();
        this.passingEffect = shortReader.readOneByte();
        this.passingFlickersTimes = shortReader.readOneByte();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EXCITER_BASIC_40_CHECK - length:8 - response_code:");
        // headerResponseCode holds the response code copied from the packet by the decoding constructor.
        int responseCode = this.headerResponseCode;
        // codeText starts empty and is only handed to the helper; this method does not read it
        // again.
        StringBuilder codeText = new StringBuilder();
        String codeName;
        // Picks a name for the code: 234, 235, 236 and 237 each map to their own name, so 236
        // gives TRANSFER(, while 238 or any other value falls to the default name.
        switch (responseCode) {
            case 234:
                codeName = "ACK_DATA(";
                break;
            case 235:
                codeName = "NAK(";
                break;
            case 236:
                codeName = "TRANSFER(";
                break;
            case 237:
                codeName = "ACK(";
                break;
            default:
                codeName = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        // The helper gets the chosen name, the raw code and the closing text; the activeBH label
        // is then appended separately.
        ResponseFormatter.appendHeader(codeText, codeName, responseCode, ") ", builder);
        builder.append("\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        return builder.toString();
    }

    /**
     * Only headerMsgId is set, and decoded fields stay 0.
     */
    public ExciterBasic40Check() {
        this.headerMsgId = 5;
    }
}
