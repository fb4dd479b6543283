/*
 * Decodes an EXCITER_PRO reply into 20 short fields and formats them as labelled text. The packet
 * constructor copies the header into inherited fields, rewinds the packet's payload reader and
 * reads each value in payload order. The no-argument constructor sets only the message id. The
 * read sequence is exactly the first 20 reads of ExciterProCheckResponse, which appends four more
 * values after hazardFlickersTimes.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class ExciterProResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short xnFollowAudi;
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
    public short demiIsXn;
    public short hazardEffect;
    public short hazardFlickersTimes;

    /**
     * Header mapping: seq to headerSeq, responseCode to headerResponseCode, payloadLength to headerPayloadLength, headerMsgId fixed
     * at 5.
     */
    public ExciterProResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;

        // The reader is the packet's own object, so the rewind and the reads below move the
        // packet's cursor. Decoding starts from position 0 whatever was read from this payload
        // before.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // There is one read per field in a fixed order, and that order is the payload layout, so
        // any change shifts all later values.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();

        // The fourth slot is kept as a named value here; most Vario layouts discard it, but VarioProCheck and Vario2018V2 keep it as reserved.
        xnFollowAudi = payloadReader.readShort();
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

        demiIsXn = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // Here the two-byte read is also the final read of the payload.
        hazardFlickersTimes = payloadReader.readTwoBytes();
    }

    public ExciterProResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:21 is a literal that matches the reads above: 19 readShort calls plus 2 for the
        // one readTwoBytes call.
        final StringBuilder sb = new StringBuilder("EXCITER_PRO - length:21 - response_code:");
        // The label passed in belongs to activeBh, whose value the next chain appends directly.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n xn_follow_audi: ").append(xnFollowAudi)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        // TripleFormatter takes one side's three values plus the label of the value that follows.
        // The left call therefore ends with the right_demi label, and the right call ends with
        // demi_adjust's.
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        // demi_is_xn is printed last, even though demiIsXn is read before hazardEffect.
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n hazard_effect: ").append(hazardEffect)
                .append("\n hazard_flickers_times: ").append(hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(demiIsXn);
        return sb.toString();
    }

}
