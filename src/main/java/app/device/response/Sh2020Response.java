/*
 * Decodes a response payload into nineteen consecutive short readings and renders them as labelled
 * multi-line text. The packet constructor copies header fields, rewinds the shared payload reader
 * and takes one short per field in declaration order, with onOffPhaCos as the fourth short. The
 * no-argument constructor keeps every reading at 0. toString prints the left and right demi groups
 * as triplets, each followed by the label of the next line.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

public class Sh2020Response extends SerializableStats {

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
    public short demiSpeed;
    public short startEffectCheck;

    /**
     * headerMsgId is always 5, and headerResponseCode holds the packet's response code. The position reset makes
     * parsing start at the payload head even after earlier reads.
     */
    public Sh2020Response(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // The reader is shared with the packet and is left past the nineteenth short once the
        // constructor returns.
        packet.payload.position = 0;
        this.activeBh = packet.payload.readShort();
        this.volt = packet.payload.readShort();
        this.curr = packet.payload.readShort();
        // This fourth slot places phaAdjust and every later field one short further along than in
        // Sh2019Response.
        this.onOffPhaCos = packet.payload.readShort();
        this.phaAdjust = packet.payload.readShort();
        this.cosAdjust = packet.payload.readShort();
        this.passingEffect = packet.payload.readShort();
        this.passingFlickersTimes = packet.payload.readShort();
        // The left demi values are the ninth to eleventh shorts and the right demi values the
        // twelfth to fourteenth.
        this.leftDemi1 = packet.payload.readShort();
        this.leftDemi2 = packet.payload.readShort();
        this.leftDemi3 = packet.payload.readShort();
        this.rightDemi1 = packet.payload.readShort();
        this.rightDemi2 = packet.payload.readShort();
        this.rightDemi3 = packet.payload.readShort();
        this.demiAdjust = packet.payload.readShort();
        this.demiEffect = packet.payload.readShort();
        this.demiOnOffFollowCos = packet.payload.readShort();
        this.demiSpeed = packet.payload.readShort();
        // startEffectCheck is the last, nineteenth short.
        this.startEffectCheck = packet.payload.readShort();
    }

    /**
     * Keeps headerMsgId at 5 like the packet constructor, while every reading stays 0.
     */
    public Sh2020Response() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:19 is fixed text; it equals the number of shorts read, not headerPayloadLength.
        StringBuilder builder = new StringBuilder("SH_2020 - length:19 - response_code:");
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh + "\n volt: " + this.volt + "\n curr: " + this.curr + "\n on_off_pha_cos: " + this.onOffPhaCos + "\n pha_adjust: " + this.phaAdjust + "\n cos_adjust: " + this.cosAdjust + "\n passing_effect: " + this.passingEffect + "\n passing_flickers_times: " + this.passingFlickersTimes + "\n left_demi: ");
        // The right_demi label arrives as this call's delimiter, so the next call's triplet
        // follows it directly.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust + "\n demi_effect: " + this.demiEffect + "\n demi_on_off_follow_cos: " + this.demiOnOffFollowCos + "\n demi_speed: " + this.demiSpeed + "\n start_effect_check: " + this.startEffectCheck);
        return builder.toString();
    }
}
