/*
 * Decodes a WINNER_PRO_XN_AUDI reply into 34 short fields and renders them as labelled text. The
 * packet constructor copies the header, rewinds the payload and reads 35 values, dropping the
 * fourth. hazardFlickersTimes is the only value read with readTwoBytes. toString prints every
 * field in read order, formatting five triplets with TripleFormatter and the last one, right audi,
 * with HexFormatter. WinnerProXnAudiCheckResponse reads the same layout, keeps the fourth value
 * and adds three more at the end.
 */
package app.device.response;

import app.constant.HexFormatter;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * The fields are declared in read order. The dropped fourth value has no field.
 */
public class WinnerProXnAudiResponse extends SerializableStats {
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

    /**
     * Header values go into the inherited header fields, and headerMsgId is fixed at 5.
     */
    public WinnerProXnAudiResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Rewinding makes the reads start at the first payload value even if the packet was read
        // earlier. Decoding leaves the cursor moved.
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
        // Reading without assigning skips one value. Without this call, onOffPhaCos and every
        // later field would each take the value meant for the field before it.
        mavlinkPacket.payload.readShort();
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
        // The xn triplets directly follow demiOnOffFollowCos. demiSpeed is read further on, after
        // demiIsXn.
        this.leftXn1 = mavlinkPacket.payload.readShort();
        this.leftXn2 = mavlinkPacket.payload.readShort();
        this.leftXn3 = mavlinkPacket.payload.readShort();
        this.rightXn1 = mavlinkPacket.payload.readShort();
        this.rightXn2 = mavlinkPacket.payload.readShort();
        this.rightXn3 = mavlinkPacket.payload.readShort();
        this.hazardEffect = mavlinkPacket.payload.readShort();
        // This readTwoBytes sits between hazardEffect and demiIsXn. Changing it shifts all the audi
        // fields.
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
        // rightAudi3 is the final read. Unlike the check variant, no check values follow it.
        this.rightAudi3 = mavlinkPacket.payload.readShort();
    }
    /**
     * Payload fields stay zero; only headerMsgId is set.
     */
    public WinnerProXnAudiResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in the heading is literal text and does not come from headerPayloadLength.
        StringBuilder builder = new StringBuilder("WINNER_PRO_XN_AUDI - length:36 - response_code:");
        // ByteFormatter appends the code followed by the activeBH label.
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
        // Each triplet call ends with the label of the field that follows, so the chain after the
        // pair resumes with a bare value.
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
        // The trailing label of the left audi triplet opens the right audi entry that HexFormatter
        // appends next.
        TripleFormatter.appendTriplet(this.leftAudi1, this.leftAudi2, this.leftAudi3, builder, "\n right_audi: ");
        // The last triplet is formatted by HexFormatter rather than TripleFormatter, and ends the
        // text.
        return builder.append(HexFormatter.formatTriplet(this.rightAudi1, this.rightAudi2, this.rightAudi3))
                .toString();
    }
}
