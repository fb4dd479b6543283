/*
 * Decodes an EXCITER_PRO_CHECK reply packet into 24 public short fields and renders them as
 * labelled text. The packet constructor copies the header values into inherited fields, rewinds
 * the packet's payload reader to 0 and pulls each value in a fixed order, so the order of
 * assignments in the constructor is the payload layout. The no-argument constructor sets only the
 * message id and leaves every payload field 0. The first 20 reads are the same sequence
 * ExciterProResponse uses, followed by demiSpeed, xnEffect, hazardNhayEffectCheck and
 * startEffectCheck.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class ExciterProCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short xnFollowAudi;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short demiIsXn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Header mapping as in every response here: seq to headerSeq, responseCode to headerResponseCode,
     * payloadLength to headerPayloadLength, and headerMsgId fixed at 5.
     */
    public ExciterProCheckResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;

        // payloadReader is the packet's own reader object, since Java assigns the reference and
        // not a copy, so the rewind and every read below move the packet's cursor. The rewind
        // makes decoding start at the payload's beginning whatever position earlier code left.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;
        // Reads are strictly sequential with no seeks, so inserting, removing or reordering any
        // line here moves every later field onto the wrong slot.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();
        xnFollowAudi = payloadReader.readShort();
        phaAdjust = payloadReader.readShort();
        cosAdjust = payloadReader.readShort();
        passingEffect = payloadReader.readShort();
        passingFlickersTimes = payloadReader.readShort();
        leftDemi1 = payloadReader.readShort();
        leftDemi2 = payloadReader.readShort();
        leftDemi3 = payloadReader.readShort();
        rightDemi1 = payloadReader.readShort();
        rightDemi2 = payloadReader.readShort();
        rightDemi3 = payloadReader.readShort();
        demiAdjust = payloadReader.readShort();
        demiEffect = payloadReader.readShort();
        demiOnOffFollowCos = payloadReader.readShort();
        demiIsXn = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // readTwoBytes is used only here, and the reads after it continue from the position it
        // leaves.
        hazardFlickersTimes = payloadReader.readTwoBytes();
        demiSpeed = payloadReader.readShort();
        xnEffect = payloadReader.readShort();
        hazardNhayEffectCheck = payloadReader.readShort();
        startEffectCheck = payloadReader.readShort();
    }

    public ExciterProCheckResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // The 25 in this text is a literal and is not computed from the reads. It matches counting
        // one for each readShort and two for the single readTwoBytes: 23 + 2 = 25.
        final StringBuilder sb = new StringBuilder("EXCITER_PRO_CHECK - length:25 - response_code:");
        // ByteFormatter is handed the label of the next value, so the chain that follows starts
        // with activeBh's value and not with a label.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n xn_follow_audi: ").append(xnFollowAudi)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        // The printed order differs from the read order here: demi_is_xn is printed after
        // hazard_flickers_times, although demiIsXn is read before hazardEffect.
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n hazard_effect: ").append(hazardEffect)
                .append("\n hazard_flickers_times: ").append(hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(demiIsXn)
                .append("\n demi_speed: ").append(demiSpeed)
                .append("\n xn_effect: ").append(xnEffect)
                .append("\n hazard_nhay_effect_check: ").append(hazardNhayEffectCheck)
                .append("\n start_effect_check: ").append(startEffectCheck);
        return sb.toString();
    }
}
