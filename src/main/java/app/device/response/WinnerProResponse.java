/*
 * Decodes a WINNER_PRO reply into 20 short fields and renders them as labelled text. The packet
 * constructor copies the header, rewinds the payload and reads 21 values, discarding the fourth.
 * hazardFlickersTimes is the one value read with readTwoBytes. toString prints the fields in read
 * order, with ByteFormatter for the response code and TripleFormatter for the two demi triplets.
 */
package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class WinnerProResponse extends SerializableStats {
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
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    /**
     * Header values go into the inherited header fields, and headerMsgId is fixed at 5.
     */
    public WinnerProResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Rewinding makes decoding start at the first payload value however the packet was read
        // before, and decoding leaves the cursor moved.
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
        // This read has no target. It skips the fourth value so that onOffPhaCos comes from the
        // fifth. WinnerProXnAudiCheckResponse keeps the same value as stopXnEffectCheck.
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
        // There is no demiSpeeds read here, unlike GsxResponse, so hazardEffect follows
        // demiOnOffFollowCos directly.
        this.hazardEffect = mavlinkPacket.payload.readShort();
        // Read with readTwoBytes, not readShort. Keep it that way or demiIsXn is read from the wrong
        // place.
        this.hazardFlickersTimes = mavlinkPacket.payload.readTwoBytes();
        this.demiIsXn = mavlinkPacket.payload.readShort();

    }
    /**
     * Leaves every payload field zero and sets only headerMsgId.
     */
    public WinnerProResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in the heading is fixed text and does not follow headerPayloadLength.
        StringBuilder builder = new StringBuilder("WINNER_PRO - length:22 - response_code:");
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
        return builder.append(this.demiAdjust)
                .append("\n demi_effect: ").append(this.demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(this.demiOnOffFollowCos)
                .append("\n hazard_effect: ").append(this.hazardEffect)
                .append("\n hazard_flickers_times: ").append(this.hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(this.demiIsXn)
                .toString();
    }
}
