/*
 * Decodes a FUTURE_CHECK reply into 18 short fields and renders them as labelled text. The packet
 * constructor copies header values into inherited fields, rewinds the packet's payload reader and
 * reads every value with readShort in payload order. Unlike the Exciter and Vario layouts, it has
 * no readTwoBytes call, no xnFollowAudi, no onOffPhaCos and no skipped slot. FutureResponse reads
 * the same first 17 values, and this layout adds startEffectCheck at the end.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class FutureCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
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
     * Header mapping: seq to headerSeq, responseCode to headerResponseCode, payloadLength to headerPayloadLength, headerMsgId fixed
     * at 5.
     */
    public FutureCheckResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;

        // The reader is the packet's own object, so resetting position to 0 makes decoding start
        // at the payload's beginning and leaves the packet's cursor wherever the last read ends.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // Every value is a readShort, so the nth read fills the nth field, and reordering lines
        // reorders the layout.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();
        // phaAdjust is the fourth value here, one slot earlier than in the Exciter layouts and two
        // earlier than in most Vario layouts (Vario2017 reads it fifth).
        phaAdjust = payloadReader.readShort();
        cosAdjust = payloadReader.readShort();
        passingEffect = payloadReader.readShort();
        passingFlickersTimes = payloadReader.readShort();
        leftDemi1 = payloadReader.readShort();
        leftDemi2 = payloadReader.readShort();
        leftDemi3 = payloadReader.readShort();
        rightDemi1 = payloadReader.readShort();
        rightDemi2 = payloadReader.readShort();
        rightDemi3 = payloadReader.readShort();
        demiAdjust = payloadReader.readShort();
        demiEffect = payloadReader.readShort();
        demiOnOffFollowCos = payloadReader.readShort();
        demiSpeed = payloadReader.readShort();
        startEffectCheck = payloadReader.readShort();
    }

    public FutureCheckResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:18 equals the 18 readShort calls in the constructor.
        final StringBuilder sb = new StringBuilder("FUTURE_CHECK - length:18 - response_code:");
        // ByteFormatter receives activeBh's label, so the chain below begins with activeBh's
        // value.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        // The last two appends match the last two reads, demiSpeed and then startEffectCheck.
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n demi_speed ").append(demiSpeed)
                .append("\n start_effect_check ").append(startEffectCheck);
        return sb.toString();
    }
}
