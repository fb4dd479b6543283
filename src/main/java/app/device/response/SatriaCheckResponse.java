/*
 * Decodes a check reply whose payload holds twenty-two short values into public fields, and prints
 * them as labelled text. The first nineteen values use the same order as the Satria and Raider
 * replies, and three check values follow at the end. The packet constructor copies the header
 * values, rewinds the packet's reader and reads everything in order. The no-argument constructor
 * leaves every value at zero. toString writes the values back in the order they were read.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * Fields are declared in payload order. The last three are the only ones absent from the
 * nineteen-value replies, and their reads come after hazardEffect.
 */
public class SatriaCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short leftDemiFirst;
    public short leftDemiSecond;
    public short leftDemiThird;
    public short rightDemiFirst;
    public short rightDemiSecond;
    public short rightDemiThird;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short demiSpeeds;
    public short hazardEffect;
    public short xnF1Check;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Empty instance with every field at 0. It sets headerMsgId the same as the packet constructor, so
     * both paths agree.
     */
    public SatriaCheckResponse() {
        super();
        this.headerMsgId = 5;
    }

    /**
     * Copies headerSeq, headerResponseCode and headerPayloadLength from the packet, then reads the payload in wire order. Each
     * read moves the reader on, so any change in order or count shifts every later field.
     */
    public SatriaCheckResponse(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // reader points at the packet's own ShortReader, so the rewind and the reads move the
        // packet's position as well. After construction the reader rests after the twenty-second
        // value.
        ShortReader reader = packet.payload;
        // Rewinding to 0 means the first read always takes the first payload value, whatever
        // position an earlier read left behind.
        reader.position = 0;
        this.activeBh = reader.readShort();
        this.volt = reader.readShort();
        this.curr = reader.readShort();
        this.onOffPhaCos = reader.readShort();
        this.phaAdjust = reader.readShort();
        this.cosAdjust = reader.readShort();
        this.passingEffect = reader.readShort();
        this.passingFlickersTimes = reader.readShort();
        this.leftDemiFirst = reader.readShort();
        this.leftDemiSecond = reader.readShort();
        this.leftDemiThird = reader.readShort();
        this.rightDemiFirst = reader.readShort();
        this.rightDemiSecond = reader.readShort();
        this.rightDemiThird = reader.readShort();
        this.demiAdjust = reader.readShort();
        this.demiEffect = reader.readShort();
        this.demiOnOffFollowCos = reader.readShort();
        this.demiSpeeds = reader.readShort();
        this.hazardEffect = reader.readShort();
        // These three reads take the twentieth, twenty-first and twenty-second payload positions,
        // because all nineteen shared values are read first.
        this.xnF1Check = reader.readShort();
        this.hazardNhayEffectCheck = reader.readShort();
        this.startEffectCheck = reader.readShort();
    }

    @Override
    public String toString() {
        // length:22 is a literal that matches the twenty-two reads. It is not derived from
        // headerPayloadLength.
        StringBuilder builder = new StringBuilder("SATRIA_CHECK - length:22 - response_code:");
        // headerResponseCode is printed as the response code. The activeBH label is passed along, so its
        // value follows directly.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n on_off_pha_cos: ");
        builder.append(this.onOffPhaCos);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        // The left_demi label goes in directly. Each triplet call then receives the three values
        // and the label of the field that follows, so right_demi and demi_adjust get no separate
        // label append.
        builder.append("\n left_demi: ");
        TripleFormatter.appendTriplet(this.leftDemiFirst, this.leftDemiSecond, this.leftDemiThird, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemiFirst, this.rightDemiSecond, this.rightDemiThird, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n demi_on_off_follow_cos: ");
        builder.append(this.demiOnOffFollowCos);
        builder.append("\n demi_speeds: ");
        builder.append(this.demiSpeeds);
        builder.append("\n hazard_effect: ");
        builder.append(this.hazardEffect);
        // The three check values are printed last, in read order, after hazard_effect.
        builder.append("\n xn_f1_check: ");
        builder.append(this.xnF1Check);
        builder.append("\n hazard_nhay_effect_check: ");
        builder.append(this.hazardNhayEffectCheck);
        builder.append("\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        return builder.toString();
    }
}
