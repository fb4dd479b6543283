/*
 * Decodes a WINNER_PRO_XN_AUDI_CHECK reply into 38 short fields and renders most of them as
 * labelled text. The packet constructor copies the header, rewinds the payload and reads the
 * values in one fixed sequence, with hazardFlickersTimes the only readTwoBytes call. The layout is
 * the same as WinnerProXnAudiResponse's, except that the fourth value is kept and three values are
 * added at the end: xnEffect, hazardNhayEffectCheck and startEffectCheck. toString prints the
 * fields in read order, leaves out stopXnEffectCheck, and uses TripleFormatter for all six
 * triplets.
 */
package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * Widest reply here, with both stopXnEffectCheck and onOffPhaCos at the start. It carries demi, xn and
 * audi triplets for both sides and ends with the two check fields.
 */
public class WinnerProXnAudiCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short stopXnEffectCheck;
    public short onOffPhaCos;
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
    public short leftXn1;
    public short leftXn2;
    public short leftXn3;
    public short rightXn1;
    public short rightXn2;
    public short rightXn3;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;
    public short xnEffect;

    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Header values go into the inherited header fields, and headerMsgId is fixed at 5.
     */
    public WinnerProXnAudiCheckResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;

        // Setting the cursor to zero makes the reads start at the first payload value. The cursor
        // is left after the last read, so the packet is changed by decoding.
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
        // The fourth value is kept as stopXnEffectCheck here, whereas WinnerProXnAudiResponse reads and
        // drops it. toString does not print it.
        this.stopXnEffectCheck = mavlinkPacket.payload.readShort();
        this.onOffPhaCos = mavlinkPacket.payload.readShort();
        this.phaAdjust = mavlinkPacket.payload.readShort();
        this.cosAdjust = mavlinkPacket.payload.readShort();
        this.passingEffect = mavlinkPacket.payload.readShort();
        this.passingFlickersTimes = mavlinkPacket.payload.readShort();

        this.leftDemi1 = mavlinkPacket.payload.readShort();
        this.leftDemi2 = mavlinkPacket.payload.readShort();
        this.leftDemi3 = mavlinkPacket.payload.readShort();
        this.rightDemi1 = mavlinkPacket.payload.readShort();
        this.rightDemi2 = mavlinkPacket.payload.readShort();
        this.rightDemi3 = mavlinkPacket.payload.readShort();

        this.demiAdjust = mavlinkPacket.payload.readShort();
        this.demiEffect = mavlinkPacket.payload.readShort();
        this.demiOnOffFollowCos = mavlinkPacket.payload.readShort();

        // The xn triplets follow the demi values with no demiSpeed slot between them. demiSpeed is
        // read later, after demiIsXn.
        this.leftXn1 = mavlinkPacket.payload.readShort();
        this.leftXn2 = mavlinkPacket.payload.readShort();
        this.leftXn3 = mavlinkPacket.payload.readShort();
        this.rightXn1 = mavlinkPacket.payload.readShort();
        this.rightXn2 = mavlinkPacket.payload.readShort();
        this.rightXn3 = mavlinkPacket.payload.readShort();

        this.hazardEffect = mavlinkPacket.payload.readShort();

        // The one readTwoBytes in this sequence. Every field after it depends on this call staying
        // readTwoBytes.
        this.hazardFlickersTimes = mavlinkPacket.payload.readTwoBytes();

        this.demiIsXn = mavlinkPacket.payload.readShort();
        this.demiSpeed = mavlinkPacket.payload.readShort();
        // activeAudiStatus is read before the six audi values, which come left side first and then
        // right.
        this.activeAudiStatus = mavlinkPacket.payload.readShort();
        this.leftAudi1 = mavlinkPacket.payload.readShort();
        this.leftAudi2 = mavlinkPacket.payload.readShort();
        this.leftAudi3 = mavlinkPacket.payload.readShort();
        this.rightAudi1 = mavlinkPacket.payload.readShort();
        this.rightAudi2 = mavlinkPacket.payload.readShort();
        this.rightAudi3 = mavlinkPacket.payload.readShort();
        // xnEffect is the first of the three values this reply adds after the audi triplets.
        this.xnEffect = mavlinkPacket.payload.readShort();

        // The reply closes with hazardNhayEffectCheck and then startEffectCheck, which are also
        // RaiderCheckResponse's last two reads.
        this.hazardNhayEffectCheck =  mavlinkPacket.payload.readShort();
        this.startEffectCheck = mavlinkPacket.payload.readShort();
    }
    /**
     * Payload fields stay zero; only headerMsgId is set.
     */
    public WinnerProXnAudiCheckResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in the heading is literal text and does not come from headerPayloadLength.
        StringBuilder builder = new StringBuilder("WINNER_PRO_XN_AUDI_CHECK - length:39 - response_code:");
        // ByteFormatter writes the code and then the activeBH label.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh)
                    .append("\n volt: ").append(this.volt)
                    .append("\n curr: ").append(this.curr)
                    .append("\n on_off_pha_cos: ").append(this.onOffPhaCos)
                    .append("\n pha_adjust: ").append(this.phaAdjust)
                    .append("\n cos_adjust: ").append(this.cosAdjust)
                    .append("\n passing_effect: ").append(this.passingEffect)
                    .append("\n passing_flickers_times: ").append(this.passingFlickersTimes)
                    .append("\n left_demi: ");
        // After each pair of triplet calls, the builder ends on a label, which is why the next
        // chain begins with a bare value.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust)
                    .append("\n demi_effect: ").append(this.demiEffect)
                    .append("\n demi_on_off_follow_cos: ").append(this.demiOnOffFollowCos)
                    .append("\n left_xn: ");
        TripleFormatter.appendTriplet(this.leftXn1, this.leftXn2, this.leftXn3, builder, "\n right_xn: ");
        TripleFormatter.appendTriplet(this.rightXn1, this.rightXn2, this.rightXn3, builder, "\n hazard_effect: ");
        builder.append(this.hazardEffect)
                    .append("\n hazard_flickers_times: ").append(this.hazardFlickersTimes)
                    .append("\n demi_is_xn: ").append(this.demiIsXn)
                    .append("\n demi_speed: ").append(this.demiSpeed)
                    .append("\n active_audi_status: ").append(this.activeAudiStatus)
                    .append("\n left_audi: ");
        TripleFormatter.appendTriplet(this.leftAudi1, this.leftAudi2, this.leftAudi3, builder, "\n right_audi: ");
        // Here the right audi triplet goes through TripleFormatter. WinnerProXnAudiResponse and
        // R15V3Response format it with HexFormatter instead, so the two outputs differ in that
        // entry.
        TripleFormatter.appendTriplet(this.rightAudi1, this.rightAudi2, this.rightAudi3, builder, "\n xn_effect: ");
        // The three closing values are printed last, in read order, so output order matches read
        // order for every field that is printed.
        return builder.append(this.xnEffect)
                    .append("\n hazard_nhay_effect_check: ").append(this.hazardNhayEffectCheck)
                    .append("\n start_effect_check: ").append(this.startEffectCheck)
                .toString();
    }
}
