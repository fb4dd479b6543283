/*
 * Decodes a nineteen-byte device response payload into eighteen short fields and renders them as
 * labelled text. The packet constructor copies sequence, response code and payload length into
 * inherited header fields and sets the message id to 5. It then rewinds the packet's payload
 * reader and reads the same sixteen bytes as ExciterDemi40, followed by three single values.
 * toString lists the response code and then every field, with demi_is_xn printed after the hazard
 * values.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class ExciterDemi40Check extends SerializableStats {
    /**
     * One short per payload value, filled in read order; demiIsXn is declared last but read
     * thirteenth.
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
    public short demiSpeed;
    public short xnF1Check;
    public short startEffectCheck;
    public short demiIsXn;

    public ExciterDemi40Check(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The reads advance the packet's own reader, so its position is reset to 0 to start at the
        // first payload value.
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
        // Read before hazardEffect, although it is printed after hazard_flickers_times.
        this.demiIsXn = shortReader.readOneByte();
        this.hazardEffect = shortReader.readOneByte();
        // The two-byte read shifts what follows: the three trailing single values start two bytes
        // after hazardEffect, so 14 + 2 + 3 gives the length:19 in toString.
        this.hazardFlickersTimes = shortReader.readTwoBytes();
        this.demiSpeed = shortReader.readOneByte();
        this.xnF1Check = shortReader.readOneByte();
        this.startEffectCheck = shortReader.readOneByte();
    }

    /**
     * Only headerMsgId is set, and decoded fields stay 0.
     */
    public ExciterDemi40Check() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EXCITER_DEMI_40_CHECK - length:19 - response_code:");
        // activeBh's label is passed to the helper with the response code; the next append is its
        // bare value.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n xn_follow_audi: ");
        builder.append(this.xnFollowAudi);
        builder.append("\n left_demi: ");
        // Each triplet call also writes the following label, which is why right_demi and
        // demi_adjust are not appended separately.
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
        builder.append("\n demi_speed: ");
        builder.append(this.demiSpeed);
        builder.append("\n xn_f1_check: ");
        builder.append(this.xnF1Check);
        builder.append("\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        return builder.toString();
    }
}
