/*
 * Decodes a twenty-six-value device response payload into short fields and renders them as
 * labelled text. The packet constructor copies sequence, response code and payload length into
 * inherited header fields and sets the message id to 5. It then rewinds the packet's payload
 * reader and reads every value in wire order with no skipped positions. Left and right values come
 * in groups of three and are printed as triples. toString lists the response code followed by
 * every field in read order.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class Exciter155Pha extends SerializableStats {
    /**
     * One short per payload value; declaration order here matches both the read order and the
     * print order.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short phaLeftAdjust;
    public short phaRightAdjust;
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiEffect;
    public short leftXn1;
    public short leftXn2;
    public short leftXn3;
    public short rightXn1;
    public short rightXn2;
    public short rightXn3;
    public short hazardEffect;
    public short demiIsXn;
    public short demiSpeed;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;
    public short stopXnEffect;
    public short passingSole;

    public Exciter155Pha(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        // Fixed at 5 in both constructors, while headerSeq, headerResponseCode and headerPayloadLength come from the packet.
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The reader is the packet's payload itself, so the reads below move its position;
        // starting from 0 keeps the result independent of earlier reads of the same packet.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        // No value is skipped in this layout: all 26 reads land in fields, matching the length:26
        // in the toString header.
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        this.phaLeftAdjust = shortReader.readOneByte();
        this.phaRightAdjust = shortReader.readOneByte();
        this.leftDemi1 = shortReader.readOneByte();
        this.leftDemi2 = shortReader.readOneByte();
        this.leftDemi3 = shortReader.readOneByte();
        this.rightDemi1 = shortReader.readOneByte();
        this.rightDemi2 = shortReader.readOneByte();
        this.rightDemi3 = shortReader.readOneByte();
        this.demiAdjust = shortReader.readOneByte();
        this.demiEffect = shortReader.readOneByte();
        // The two Xn triples follow demiEffect directly, twelve values after the two Demi triples
        // begin.
        this.leftXn1 = shortReader.readOneByte();
        this.leftXn2 = shortReader.readOneByte();
        this.leftXn3 = shortReader.readOneByte();
        this.rightXn1 = shortReader.readOneByte();
        this.rightXn2 = shortReader.readOneByte();
        this.rightXn3 = shortReader.readOneByte();
        // The last seven values are single reads, one per field, ending at passingSole as the
        // twenty-sixth.
        this.hazardEffect = shortReader.readOneByte();
        this.demiIsXn = shortReader.readOneByte();
        this.demiSpeed = shortReader.readOneByte();
        this.hazardNhayEffectCheck = shortReader.readOneByte();
        this.startEffectCheck = shortReader.readOneByte();
        this.stopXnEffect = shortReader.readOneByte();
        this.passingSole = shortReader.readOneByte();
    }

    /**
     * Only headerMsgId is set, and all decoded fields stay 0.
     */
    public Exciter155Pha() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EXCITER_155_PHA- length:26 - response_code:");
        // The activeBH label is passed with the response code because activeBh's value is appended
        // next without a label of its own.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n pha_left_adjust: ");
        builder.append(this.phaLeftAdjust);
        builder.append("\n pha_right_adjust: ");
        builder.append(this.phaRightAdjust);
        builder.append("\n left_demi: ");
        // Each triplet call also receives the label of the next item, so right_demi and
        // demi_adjust need no separate append.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n left_xn: ");
        // Same chaining for the Xn triples: right_xn and hazard_effect come from these calls.
        TripleFormatter.appendTriplet(this.leftXn1, this.leftXn2, this.leftXn3, builder, "\n right_xn: ");
        TripleFormatter.appendTriplet(this.rightXn1, this.rightXn2, this.rightXn3, builder, "\n hazard_effect: ");
        builder.append(this.hazardEffect);
        builder.append("\n demi_is_xn: ");
        builder.append(this.demiIsXn);
        builder.append("\n demi_speed: ");
        builder.append(this.demiSpeed);
        builder.append("\n hazard_nhay_effect_check: ");
        builder.append(this.hazardNhayEffectCheck);
        builder.append("\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        builder.append("\n stop_xn_effect: ");
        builder.append(this.stopXnEffect);
        builder.append("\n passing_sole: ");
        builder.append(this.passingSole);
        return builder.toString();
    }
}
