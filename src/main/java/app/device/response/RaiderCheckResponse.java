/*
 * Decodes a RAIDER_CHECK reply into 22 short fields and renders them as labelled text. The packet
 * constructor copies the header, rewinds the payload and reads all 22 values with readShort, so
 * each value's place follows from the number of reads before it. toString prints the fields in
 * read order. It uses ByteFormatter for the response code and TripleFormatter for the left and
 * right demi values.
 */
package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * In every other reply here with a hazardEffect field, hazardFlickersTimes comes after it. This
 * one has xnEffect in that place instead.
 */
public class RaiderCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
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
    public short demiSpeeds;
    public short hazardEffect;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Header values go into the inherited header fields, and headerMsgId is fixed at 5.
     */
    public RaiderCheckResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Resetting the cursor to zero makes the reads start at the first payload value. The
        // cursor is left after the last read, so decoding changes the packet's payload.
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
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
        this.demiSpeeds = mavlinkPacket.payload.readShort();
        this.hazardEffect = mavlinkPacket.payload.readShort();
        // xnEffect is read with readShort like every other value here. This reply has no
        // readTwoBytes call, so changing this call would shift hazardNhayEffectCheck and
        // startEffectCheck.
        this.xnEffect = mavlinkPacket.payload.readShort();

        this.hazardNhayEffectCheck = mavlinkPacket.payload.readShort();

        this.startEffectCheck = mavlinkPacket.payload.readShort();

    }
    /**
     * Payload fields stay zero; only headerMsgId is set.
     */
    public RaiderCheckResponse(){
        this.headerMsgId = 5;
    }
    @Override
    public String toString(){
        // The length in the heading is fixed text and stays 22 whatever headerPayloadLength holds.
        StringBuilder builder = new StringBuilder("RAIDER_CHECK - length:22 - response_code:");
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
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        // The tail is appended in read order and ends with start_effect_check, so the last append
        // has no trailing label.
        return builder.append(this.demiAdjust)
                        .append("\n demi_effect: ").append(this.demiEffect)
                        .append("\n demi_on_off_follow_cos: ").append(this.demiOnOffFollowCos)
                        .append("\n demi_speeds: ").append(this.demiSpeeds)
                        .append("\n hazard_effect: ").append(this.hazardEffect)
                        .append("\n xn_effect: ").append(this.xnEffect)
                        .append("\n hazard_nhay_effect_check: ").append(this.hazardNhayEffectCheck)
                        .append("\n start_effect_check: ").append(this.startEffectCheck)
                .toString();
    }
}
