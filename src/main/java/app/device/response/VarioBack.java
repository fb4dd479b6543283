/*
 * Decodes a seventeen-byte device response payload into fifteen short fields and renders them as
 * labelled text. The packet constructor copies sequence, response code and payload length into
 * inherited header fields and fixes the message id at 5. It then rewinds the payload reader and
 * reads thirteen single values and two two-byte values. This layout has no curr value, and
 * xnFollowAudi takes the third position.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class VarioBack extends SerializableStats {
    /**
     * Fields are filled in the same order as they are declared and printed.
     */
    public short activeBh;
    public short volt;
    public short xnFollowAudi;
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiIsXn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short stopEffect;
    public short stopTimes;

    public VarioBack(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The reader is the packet's payload object, and setting its position to 0 makes the reads
        // begin at the first value whatever earlier use left behind.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.xnFollowAudi = shortReader.readOneByte();
        this.leftDemi1 = shortReader.readOneByte();
        this.leftDemi2 = shortReader.readOneByte();
        this.leftDemi3 = shortReader.readOneByte();
        this.rightDemi1 = shortReader.readOneByte();
        this.rightDemi2 = shortReader.readOneByte();
        this.rightDemi3 = shortReader.readOneByte();
        this.demiAdjust = shortReader.readOneByte();
        this.demiIsXn = shortReader.readOneByte();
        this.hazardEffect = shortReader.readOneByte();
        // First two-byte read; stopEffect therefore starts two bytes after hazardEffect.
        this.hazardFlickersTimes = shortReader.readTwoBytes();
        this.stopEffect = shortReader.readOneByte();
        // Second two-byte read: thirteen single reads plus two pairs add up to the 17 in the
        // toString header.
        this.stopTimes = shortReader.readTwoBytes();
    }

    /**
     * Only headerMsgId is set, and decoded fields stay 0.
     */
    public VarioBack() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // This header puts response_code on a new line instead of after a dash.
        StringBuilder builder = new StringBuilder("VARIO_BACK - length:17\n response_code:");
        // The activeBH label is supplied to the helper with the response code, since activeBh's
        // value is appended next unlabelled.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n xn_follow_audi: ");
        builder.append(this.xnFollowAudi);
        builder.append("\n left_demi: ");
        // Each triplet call carries the next label, so right_demi and demi_adjust come from these
        // calls.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_is_xn: ");
        builder.append(this.demiIsXn);
        builder.append("\n hazard_effect: ");
        builder.append(this.hazardEffect);
        builder.append("\n hazard_flickers_times: ");
        builder.append(this.hazardFlickersTimes);
        builder.append("\n stop_effect: ");
        builder.append(this.stopEffect);
        builder.append("\n stop_times: ");
        builder.append(this.stopTimes);
        return builder.toString();
    }
}
