/*
 * Decodes a check response payload into eighteen consecutive short readings, with no skipped
 * slots, and renders them as labelled multi-line text. The packet constructor copies the header
 * fields, rewinds the shared payload reader and takes one short per field in declaration order.
 * The no-argument constructor keeps every reading at 0. toString prints the demi_pha and demi_cos
 * groups as triplets via TripleFormatter, whose delimiter argument is the label of the line after
 * each triplet.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

public class Sh2019CheckResponse extends SerializableStats {

    public short activeBh;
    public short volt;
    public short curr;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiPha1;
    public short demiPha2;
    public short demiPha3;
    public short demiCos1;
    public short demiCos2;
    public short demiCos3;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short demiSpeed;
    public short startEffectCheck;

    /**
     * headerMsgId is always 5 here, and headerResponseCode holds the packet's response code. The position reset
     * makes parsing start at the payload head even if the payload was read before.
     */
    public Sh2019CheckResponse(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // The reader is the packet's own object, and this constructor leaves it past the
        // eighteenth short. A second decode of the same packet relies on this rewind.
        packet.payload.position = 0;
        this.activeBh = packet.payload.readShort();
        this.volt = packet.payload.readShort();
        this.curr = packet.payload.readShort();
        this.phaAdjust = packet.payload.readShort();
        this.cosAdjust = packet.payload.readShort();
        this.passingEffect = packet.payload.readShort();
        this.passingFlickersTimes = packet.payload.readShort();
        // demiPha1 to demiPha3 are the eighth to tenth shorts and demiCos1 to demiCos3 the
        // eleventh to thirteenth. toString groups them the same way.
        this.demiPha1 = packet.payload.readShort();
        this.demiPha2 = packet.payload.readShort();
        this.demiPha3 = packet.payload.readShort();
        this.demiCos1 = packet.payload.readShort();
        this.demiCos2 = packet.payload.readShort();
        this.demiCos3 = packet.payload.readShort();
        this.demiAdjust = packet.payload.readShort();
        this.demiEffect = packet.payload.readShort();
        this.demiOnOffFollowCos = packet.payload.readShort();
        this.demiSpeed = packet.payload.readShort();
        this.startEffectCheck = packet.payload.readShort();
    }

    /**
     * Keeps headerMsgId at 5 like the packet constructor, while every reading stays 0.
     */
    public Sh2019CheckResponse() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:18 is fixed text; it equals the number of shorts read but is not taken from
        // headerPayloadLength.
        StringBuilder builder = new StringBuilder("SH_2019_CHECK - length:18 - response_code:");
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh + "\n volt: " + this.volt + "\n curr: " + this.curr + "\n pha_adjust: " + this.phaAdjust + "\n cos_adjust: " + this.cosAdjust + "\n passing_effect: " + this.passingEffect + "\n passing_flickers_times: " + this.passingFlickersTimes + "\n demi_pha: ");
        // The delimiter passed here is the label of the next line, so the demi_cos triplet lands
        // right after it.
        TripleFormatter.appendTriplet(this.demiPha1, this.demiPha2, this.demiPha3, builder, "\n demi_cos: ");
        TripleFormatter.appendTriplet(this.demiCos1, this.demiCos2, this.demiCos3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust + "\n demi_effect: " + this.demiEffect + "\n demi_on_off_follow_cos: " + this.demiOnOffFollowCos + "\n demi_speed: " + this.demiSpeed + "\n start_effect_check: " + this.startEffectCheck);
        return builder.toString();
    }
}
