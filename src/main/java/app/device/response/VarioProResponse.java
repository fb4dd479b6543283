/*
 * Decodes a VARIO_PRO reply into 27 short fields and renders them as labelled text. The packet
 * constructor copies header values into inherited fields, rewinds the packet's payload reader and
 * makes 28 sequential reads. The fourth read is dropped, and hazardFlickersTimes is read with
 * readTwoBytes. This read sequence is the common start of VarioProAudiResponse and
 * VarioProCheckResponse, and both of those read further values after demiIsXn. The no-argument
 * constructor sets only the message id.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class VarioProResponse extends SerializableStats {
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
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    /**
     * Header mapping: seq to headerSeq, responseCode to headerResponseCode, payloadLength to headerPayloadLength, headerMsgId fixed
     * at 5.
     */
    public VarioProResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;

        // The reader is the packet's own object, so the rewind and the reads below move the
        // packet's cursor, and decoding starts at position 0.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // One read per field in a fixed order with no seeks, so a moved or removed line shifts
        // every later value.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();

        // the fourth value is skipped
        payloadReader.readShort();
        // Discarding the fourth read puts onOffPhaCos on the fifth slot. Without that read,
        // onOffPhaCos and every field after it would take the preceding slot's value.
        onOffPhaCos = payloadReader.readShort();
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

        // The Xn triples follow the demi block: three left values, then three right values.
        leftXn1 = payloadReader.readShort();
        leftXn2 = payloadReader.readShort();
        leftXn3 = payloadReader.readShort();
        rightXn1 = payloadReader.readShort();
        rightXn2 = payloadReader.readShort();

        rightXn3 = payloadReader.readShort();
        xnStayOn = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // This one field is read with readTwoBytes, and demiIsXn follows from the position it
        // leaves.
        hazardFlickersTimes = payloadReader.readTwoBytes();
        // demiIsXn is the last read. VarioProCheckResponse and VarioProAudiResponse continue past
        // this point with demiSpeed.
        demiIsXn = payloadReader.readShort();

    }

    /**
     * Payload fields stay 0, and only headerMsgId is set.
     */
    public VarioProResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:29 counts 27 readShort calls, the discarded fourth one included, plus 2 for
        // readTwoBytes.
        final StringBuilder sb = new StringBuilder("VARIO_PRO - length:29 - response_code:");
        // ByteFormatter receives activeBh's label, so the chain below appends activeBh's value
        // first.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n on_off_pha_cos: ").append(onOffPhaCos)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        // Each call takes one side's three demi values and the label of the value after them.
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n left_xn: ");
        // Each TripleFormatter call is given the label of the next printed value, which is then
        // appended without a label.
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n xn_stay_on: ");
        // The remaining values print in read order, ending with demi_is_xn.
        sb.append(xnStayOn)
                .append("\n hazard_effect: ").append(hazardEffect)
                .append("\n hazard_flickers_times: ").append(hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(demiIsXn);
        return sb.toString();
    }

}
