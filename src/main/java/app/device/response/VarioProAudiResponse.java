/*
 * Decodes a VARIO_PRO_AUDI reply into 35 short fields and renders them as labelled text. The
 * packet constructor copies header values into inherited fields, rewinds the packet's payload
 * reader and makes 36 sequential reads. The fourth read is dropped, and hazardFlickersTimes is the
 * only readTwoBytes call. The first 28 reads match VarioProResponse; after demiIsXn it adds
 * demiSpeed, activeAudiStatus and left and right triples of audi values. toString walks the fields
 * in read order and hands each triple to a formatter helper.
 */
package app.device.response;

import app.constant.HexFormatter;
import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class VarioProAudiResponse extends SerializableStats {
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
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;

    /**
     * Header mapping: seq to headerSeq, responseCode to headerResponseCode, payloadLength to headerPayloadLength, headerMsgId fixed
     * at 5. toString prints headerResponseCode as the response code.
     */
    public VarioProAudiResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;

        // The reader is the packet's own object, so the rewind and every read below move the
        // packet's cursor, starting decoding at position 0.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // Field order here is the payload order, and there are no seeks, so a misplaced line moves
        // every later value by one slot.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();

        // the fourth value is skipped
        payloadReader.readShort();
        // Discarding the fourth read keeps onOffPhaCos on the fifth slot. Removing that read would
        // load the fourth value into onOffPhaCos and shift every later field by one.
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

        // The Xn triples follow the demi block, laid out left then right with three values per
        // side, like the demi triples.
        leftXn1 = payloadReader.readShort();
        leftXn2 = payloadReader.readShort();
        leftXn3 = payloadReader.readShort();
        rightXn1 = payloadReader.readShort();
        rightXn2 = payloadReader.readShort();

        rightXn3 = payloadReader.readShort();
        xnStayOn = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // Only this field is read as two bytes, and the remaining reads continue from its position.
        hazardFlickersTimes = payloadReader.readTwoBytes();
        demiIsXn = payloadReader.readShort();

        // From here the layout departs from VarioProCheckResponse, which reads xnEffect after
        // demiSpeed where this layout reads the audi block.
        demiSpeed = payloadReader.readShort();
        activeAudiStatus = payloadReader.readShort();
        leftAudi1 = payloadReader.readShort();
        leftAudi2 = payloadReader.readShort();
        leftAudi3 = payloadReader.readShort();

        rightAudi1 = payloadReader.readShort();
        rightAudi2 = payloadReader.readShort();
        rightAudi3 = payloadReader.readShort();
    }

    /**
     * Payload fields stay 0, and only headerMsgId is set.
     */
    public VarioProAudiResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:37 counts 35 readShort calls, the discarded fourth one included, plus 2 for
        // readTwoBytes. The discarded value has no field and is not printed.
        final StringBuilder sb = new StringBuilder("VARIO_PRO_AUDI - length:37 - response_code:");
        // ByteFormatter gets activeBh's label, so the chain below opens with activeBh's value.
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
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n left_xn: ");
        // The Xn triples use the same pattern as the demi triples: each call ends with the label
        // of the next value.
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n xn_stay_on: ");
        sb.append(xnStayOn)
                .append("\n hazard_effect: ").append(hazardEffect)
                .append("\n hazard_flickers_times: ").append(hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(demiIsXn)
                .append("\n demi_speed: ").append(demiSpeed)
                .append("\n active_audi_status: ").append(activeAudiStatus)
                .append("\n left_audi: ");
        // left_audi goes through TripleFormatter with the next label passed in.
        TripleFormatter.appendTriplet(leftAudi1, leftAudi2, leftAudi3, sb, "\n right_audi: ");
        // right_audi goes through HexFormatter.formatTriplet instead and ends the text, so no following
        // label is needed.
        sb.append(HexFormatter.formatTriplet(rightAudi1, rightAudi2, rightAudi3));
        return sb.toString();
    }
}
