package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * Decoded GSX_CHECK reply. Each field holds one payload value, in the order the values arrive. The
 * packet header is copied into the inherited header fields.
 */
public class GsxCheckResponse extends SerializableStats {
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
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short xnFollowAudi;
    public short hazardNhayEffectCheck;
    public short xnF1Check;
    public short startEffectCheck;

    /**
     * Copies seq, responseCode and payloadLength into headerSeq, headerResponseCode and headerPayloadLength. Sets headerMsgId to 5, the
     * same value the no-argument constructor sets.
     */
    public GsxCheckResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Rewinds the payload cursor so decoding starts at the first value even if the packet was
        // read before. This changes the packet that was passed in.
        mavlinkPacket.payload.position = 0;
        // Each read continues where the previous one stopped. Inserting, removing or reordering
        // one read shifts every field after it.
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
        // This value is read with readTwoBytes, not readShort. Changing the call moves the start of
        // every field read after it.
        this.hazardFlickersTimes = mavlinkPacket.payload.readTwoBytes();
        this.demiIsXn = mavlinkPacket.payload.readShort();
        this.xnFollowAudi = mavlinkPacket.payload.readShort();

        // xnF1Check is read before hazardNhayEffectCheck, the reverse of the declaration order.
        // The read order, not the declaration order, decides which value lands in which field.
        this.xnF1Check = mavlinkPacket.payload.readShort();
        this.hazardNhayEffectCheck = mavlinkPacket.payload.readShort();
        this.startEffectCheck = mavlinkPacket.payload.readShort();

    }

    /**
     * Payload fields stay zero; only headerMsgId is set.
     */
    public GsxCheckResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in this header is fixed text. The length actually received is held in headerPayloadLength.
        StringBuilder builder = new StringBuilder("GSX_CHECK - length:26 - response_code:");
        // ByteFormatter writes the code and then the label passed to it, so the chain below
        // starts with a bare value.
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
        // Each appendTriplet call prints three values followed by the label passed last, which
        // introduces the next field.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        return builder.append(this.demiAdjust)
                            .append("\n demi_effect: ").append(this.demiEffect)
                            .append("\n demi_on_off_follow_cos: ").append(this.demiOnOffFollowCos)
                            .append("\n demi_speeds: ").append(this.demiSpeeds)
                            .append("\n hazard_effect: ").append(this.hazardEffect)
                            .append("\n hazard_flickers_times: ").append(this.hazardFlickersTimes)
                            .append("\n demi_is_xn: ").append(this.demiIsXn)
                            .append("\n xn_follow_audi: ").append(this.xnFollowAudi)
                            .append("\n xn_f1_check: ").append(this.xnF1Check)
                        .append("\n hazard_nhay_effect_check: ").append(this.hazardNhayEffectCheck)
                        .append("\n start_effect_check: ").append(this.startEffectCheck)
                        .toString();
    }
}
