/*
 * Decodes a sixteen-byte device response payload into fifteen short fields and renders them as
 * labelled text. The packet constructor copies sequence, response code and payload length into
 * inherited header fields and sets the message id to 5. It then rewinds the payload reader and
 * reads fourteen single values plus one two-byte value. toString prints the fields in an order
 * that differs in places from the read order.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class ExciterDemi40 extends SerializableStats {
    /**
     * Fifteen fields; the read order in the constructor, not this declaration order, decides which
     * payload value each receives.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short xnFollowAudi;
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiEffect;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    public ExciterDemi40(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The packet's payload reader is used directly; setting its position to 0 makes the first
        // read take the payload's first value.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        this.xnFollowAudi = shortReader.readOneByte();
        this.leftDemi1 = shortReader.readOneByte();
        this.leftDemi2 = shortReader.readOneByte();
        this.leftDemi3 = shortReader.readOneByte();
        this.rightDemi1 = shortReader.readOneByte();
        this.rightDemi2 = shortReader.readOneByte();
        this.rightDemi3 = shortReader.readOneByte();
        this.demiAdjust = shortReader.readOneByte();
        this.demiEffect = shortReader.readOneByte();
        // demiIsXn is the thirteenth value on the wire, before the hazard values, yet it is
        // declared and printed last.
        this.demiIsXn = shortReader.readOneByte();
        this.hazardEffect = shortReader.readOneByte();
        // The only two-byte read: fourteen single reads plus these two bytes give the 16 in the
        // toString header.
        this.hazardFlickersTimes = shortReader.readTwoBytes();
    }

    /**
     * Only headerMsgId is set, and decoded fields stay 0.
     */
    public ExciterDemi40() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EXCITER_DEMI_40 - length:16 - response_code:");
        // The activeBH label goes to the helper with the response code; activeBh's value follows
        // with no label append of its own.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n xn_follow_audi: ");
        builder.append(this.xnFollowAudi);
        builder.append("\n left_demi: ");
        // The next item's label rides on each triplet call, so right_demi and demi_adjust have no
        // separate appends.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n hazard_effect: ");
        builder.append(this.hazardEffect);
        builder.append("\n hazard_flickers_times: ");
        builder.append(this.hazardFlickersTimes);
        builder.append("\n demi_is_xn: ");
        builder.append(this.demiIsXn);
        return builder.toString();
    }
}
