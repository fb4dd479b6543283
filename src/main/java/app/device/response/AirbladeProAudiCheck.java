/*
 * Decodes a device response payload into eighteen short fields and renders them as labelled text.
 * The packet constructor copies sequence, response code and payload length from the packet into
 * inherited header fields. It then rewinds the payload reader and reads nineteen values in wire
 * order, discarding the fourth. The layout matches AirbladeProAudi with one extra trailing value,
 * startEffectCheck. toString prints the response code and each field in a fixed label order.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class AirbladeProAudiCheck extends SerializableStats {
    /**
     * Fields are filled in wire order by the packet constructor; the no-arg constructor leaves
     * them at their defaults.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiEffect;
    public short demiAdjust;
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;
    public short startEffectCheck;

    public AirbladeProAudiCheck(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        // Set to 5 in both constructors, while headerSeq, headerResponseCode and headerPayloadLength are copied from the
        // packet.
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Because the reader belongs to the packet, the reads advance that shared object; setting
        // position to 0 first keeps decoding anchored at the first payload value.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        // this byte is read but not kept
        shortReader.readOneByte();
        this.phaAdjust = shortReader.readOneByte();
        this.cosAdjust = shortReader.readOneByte();
        this.passingEffect = shortReader.readOneByte();
        this.passingFlickersTimes = shortReader.readOneByte();
        // demiAdjust comes off the wire before demiEffect, although both are declared and printed
        // the other way round.
        this.demiAdjust = shortReader.readOneByte();
        this.demiEffect = shortReader.readOneByte();
        this.demiSpeed = shortReader.readOneByte();
        this.activeAudiStatus = shortReader.readOneByte();
        this.leftAudi1 = shortReader.readOneByte();
        this.leftAudi2 = shortReader.readOneByte();
        this.leftAudi3 = shortReader.readOneByte();
        this.rightAudi1 = shortReader.readOneByte();
        this.rightAudi2 = shortReader.readOneByte();
        this.rightAudi3 = shortReader.readOneByte();
        // Nineteenth read, beyond the eighteen of the non-check layout; it matches the length:19
        // in toString.
        this.startEffectCheck = shortReader.readOneByte();
    }

    /**
     * Only headerMsgId is set, and every declared field stays 0.
     */
    public AirbladeProAudiCheck() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AIRBLADE_PRO_AUDI_CHECK - length:19 - response_code:");
        // The activeBH label rides along with the response code, since the next append is
        // activeBh's bare value.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_speed: ");
        builder.append(this.demiSpeed);
        builder.append("\n active_audi_status: ");
        builder.append(this.activeAudiStatus);
        builder.append("\n left_audi: ");
        // Each triplet call ends with the label of what follows, so right_audi and
        // start_effect_check are never appended on their own.
        TripleFormatter.appendTriplet(this.leftAudi1, this.leftAudi2, this.leftAudi3, builder, "\n right_audi: ");
        TripleFormatter.appendTriplet(this.rightAudi1, this.rightAudi2, this.rightAudi3, builder, "\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        return builder.toString();
    }
}
