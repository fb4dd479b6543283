/*
 * Decodes a response packet's payload into eighteen short readings and renders them as labelled
 * multi-line text. The packet constructor copies the header fields, rewinds the shared payload
 * reader and reads shorts in field order, discarding the fourth. The no-argument constructor
 * leaves every reading at 0. toString chains calls to ByteFormatter and TripleFormatter. Each call
 * appends a value and then the label of the following line, so each delimiter argument must name
 * the field that comes next.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class AirBlade2019AudiResponse extends SerializableStats {

    public short activeBh;
    public short volt;
    public short curr;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiAdjust;
    public short demiEffect;
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;
    public short startEffectCheck;

    /**
     * headerMsgId is always 5, and headerResponseCode holds the packet's response code. The position reset makes
     * parsing start at the payload head even after earlier reads.
     */
    public AirBlade2019AudiResponse(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // The payload reader is the packet's own object, and this constructor leaves it just past
        // the nineteenth short. Any later code that decodes the same payload has to rewind it
        // again.
        packet.payload.position = 0;
        this.activeBh = packet.payload.readShort();
        this.volt = packet.payload.readShort();
        this.curr = packet.payload.readShort();
        // this value is read but not stored
        ShortReader shortReader = packet.payload;
        shortReader.readShort();
        // Because of the discarded slot, phaAdjust comes from the fifth short, not the fourth.
        // Removing that read would shift this field and every later one by one short.
        this.phaAdjust = packet.payload.readShort();
        this.cosAdjust = packet.payload.readShort();
        this.passingEffect = packet.payload.readShort();
        this.passingFlickersTimes = packet.payload.readShort();
        this.demiAdjust = packet.payload.readShort();
        this.demiEffect = packet.payload.readShort();
        this.demiSpeed = packet.payload.readShort();
        this.activeAudiStatus = packet.payload.readShort();
        // Counting the discarded slot, the left values are the thirteenth to fifteenth shorts and
        // the right values the sixteenth to eighteenth. startEffectCheck is the nineteenth.
        this.leftAudi1 = packet.payload.readShort();
        this.leftAudi2 = packet.payload.readShort();
        this.leftAudi3 = packet.payload.readShort();
        this.rightAudi1 = packet.payload.readShort();
        this.rightAudi2 = packet.payload.readShort();
        this.rightAudi3 = packet.payload.readShort();
        this.startEffectCheck = packet.payload.readShort();
    }

    /**
     * Keeps headerMsgId at 5 like the packet constructor, while every reading stays 0.
     */
    public AirBlade2019AudiResponse() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // The length in this heading is fixed text; it is not taken from headerPayloadLength.
        StringBuilder builder = new StringBuilder("AIRBLADE_2019_AUDI_CHECK- length:19 - response_code:");
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh + "\n volt: " + this.volt + "\n curr: " + this.curr + "\n pha_adjust: " + this.phaAdjust + "\n cos_adjust: " + this.cosAdjust + "\n passing_effect: " + this.passingEffect + "\n passing_flickers_times: " + this.passingFlickersTimes + "\n demi_adjust: " + this.demiAdjust + "\n demi_effect: " + this.demiEffect + "\n demi_speed: " + this.demiSpeed + "\n active_audi_status: " + this.activeAudiStatus + "\n left_audi: ");
        // Each triplet is followed by the label of the next line, so this call supplies the
        // right_audi label that the next triplet sits behind.
        TripleFormatter.appendTriplet(this.leftAudi1, this.leftAudi2, this.leftAudi3, builder, "\n right_audi: ");
        TripleFormatter.appendTriplet(this.rightAudi1, this.rightAudi2, this.rightAudi3, builder, "\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        return builder.toString();
    }
}
