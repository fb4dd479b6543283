/*
 * Decodes a GSX reply packet into 22 public short fields and renders them as labelled multi-line
 * text. The packet constructor copies the header values, rewinds the payload cursor to zero and
 * then reads every field in one fixed order, so the order of the read calls is the wire layout.
 * toString walks the fields in that same order. It hands the response code to ByteFormatter and
 * the left and right demi values to TripleFormatter. The layout is the same as the first 22 reads
 * of GsxCheckResponse, which adds three check values at the end.
 */
package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * The fields are declared in the order the packet constructor reads them. Decoding follows the
 * statement order in the constructor, so reordering the declarations alone does not change which
 * payload value a field gets.
 */
public class GsxResponse extends SerializableStats {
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

    /**
     * Header values are copied into the inherited header fields, and headerMsgId is fixed at 5.
     */
    public GsxResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Setting the cursor to zero makes the reads below start at the first payload value even
        // if the packet was read before. Decoding also leaves the cursor moved past the last read,
        // so building this object changes the packet.
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
        this.onOffPhaCos = mavlinkPacket.payload.readShort();
        this.phaAdjust = mavlinkPacket.payload.readShort();
        this.cosAdjust = mavlinkPacket.payload.readShort();
        this.passingEffect = mavlinkPacket.payload.readShort();
        this.passingFlickersTimes = mavlinkPacket.payload.readShort();

        // Three left values come first, then three right values. toString prints them as two
        // triplets in the same left-then-right order.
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
        // The only readTwoBytes in this sequence. Turning it into readShort moves demiIsXn and
        // xnFollowAudi.
        this.hazardFlickersTimes = mavlinkPacket.payload.readTwoBytes();

        this.demiIsXn = mavlinkPacket.payload.readShort();
        this.xnFollowAudi = mavlinkPacket.payload.readShort();
    }

    /**
     * Payload fields stay zero; only headerMsgId is set.
     */
    public GsxResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in this heading is literal text and is not taken from headerPayloadLength, so
        // a reply of any other length still prints 23.
        StringBuilder builder = new StringBuilder("GSX - length:23 - response_code:");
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
        // appendTriplet appends the label passed last after the three values, ready for the
        // following field.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        // Nothing is printed after xn_follow_audi, so the last append carries no trailing label.
        return builder.append(this.demiAdjust)
                    .append("\n demi_effect: ").append(this.demiEffect)
                    .append("\n demi_on_off_follow_cos: ").append(this.demiOnOffFollowCos)
                    .append("\n demi_speeds: ").append(this.demiSpeeds)
                    .append("\n hazard_effect: ").append(this.hazardEffect)
                    .append("\n hazard_flickers_times: ").append(this.hazardFlickersTimes)
                    .append("\n demi_is_xn: ").append(this.demiIsXn)
                    .append("\n xn_follow_audi: ").append(this.xnFollowAudi)
                .toString();
    }
}
