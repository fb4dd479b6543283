package app.protocol.response;

import app.constant.HexFormatter;
import app.device.response.ByteFormatter;
import app.device.response.TripleFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/**
 * Same layout as XnAudiCheckStatus up to rightAudi3, but it does not keep the reserved slot and
 * stops before that class's last three values.
 */
public class XnAudiStatus extends SerializableStats {

    public short volt;
    public short current;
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
     * Copies the header into the inherited header fields and decodes the payload in wire order through
     * the packet's own reader, which it advances.
     */
    public XnAudiStatus(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // headerMsgId is 5 here and in the no-argument constructor, so change both together.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // Rewinds the shared reader so a payload already read elsewhere still decodes from its
        // first value.
        reader.position = 0;
        volt = reader.readShort();
        current = reader.readShort();
        // Discarded read that keeps every later value at its position. XnAudiCheckStatus stores
        // this same slot as reserved.
        reader.readShort();
        onOffPhaCos = reader.readShort();
        phaAdjust = reader.readShort();
        cosAdjust = reader.readShort();
        passingEffect = reader.readShort();
        passingFlickersTimes = reader.readShort();
        leftDemi1 = reader.readShort();
        leftDemi2 = reader.readShort();
        leftDemi3 = reader.readShort();
        rightDemi1 = reader.readShort();
        rightDemi2 = reader.readShort();
        rightDemi3 = reader.readShort();
        demiAdjust = reader.readShort();
        demiEffect = reader.readShort();
        demiOnOffFollowCos = reader.readShort();
        leftXn1 = reader.readShort();
        leftXn2 = reader.readShort();
        leftXn3 = reader.readShort();
        rightXn1 = reader.readShort();
        rightXn2 = reader.readShort();
        rightXn3 = reader.readShort();
        hazardEffect = reader.readShort();
        // Byte-wide read among short reads. Changing its width moves every value after it.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
        demiSpeed = reader.readShort();
        activeAudiStatus = reader.readShort();
        leftAudi1 = reader.readShort();
        leftAudi2 = reader.readShort();
        leftAudi3 = reader.readShort();
        rightAudi1 = reader.readShort();
        rightAudi2 = reader.readShort();
        rightAudi3 = reader.readShort();
    }

    public XnAudiStatus() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder r = new StringBuilder();
        // The length label is literal text and is not computed from the reads.
        r.append("WINNER_PRO_XN_AUDI - NO_ACTIVEBH - length:35 - response_code:");
        // The trailing string in each formatter call is the label of the next field.
        ByteFormatter.appendByte(headerResponseCode, r, "\n volt: ");
        r.append(volt);
        r.append("\n curr: ");
        r.append(current);
        r.append("\n on_off_pha_cos: ");
        r.append(onOffPhaCos);
        r.append("\n pha_adjust: ");
        r.append(phaAdjust);
        r.append("\n cos_adjust: ");
        r.append(cosAdjust);
        r.append("\n passing_effect: ");
        r.append(passingEffect);
        r.append("\n passing_flickers_times: ");
        r.append(passingFlickersTimes);
        r.append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, r, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, r, "\n demi_adjust: ");
        r.append(demiAdjust);
        r.append("\n demi_effect: ");
        r.append(demiEffect);
        r.append("\n demi_on_off_follow_cos: ");
        r.append(demiOnOffFollowCos);
        r.append("\n left_xn: ");
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, r, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, r, "\n hazard_effect: ");
        r.append(hazardEffect);
        r.append("\n hazard_flickers_times: ");
        r.append(hazardFlickersTimes);
        r.append("\n demi_is_xn: ");
        r.append(demiIsXn);
        r.append("\n demi_speed: ");
        r.append(demiSpeed);
        r.append("\n active_audi_status: ");
        r.append(activeAudiStatus);
        r.append("\n left_audi: ");
        TripleFormatter.appendTriplet(leftAudi1, leftAudi2, leftAudi3, r, "\n right_audi: ");
        // The last triplet goes through HexFormatter instead of TripleFormatter, and nothing is
        // appended after it.
        r.append(HexFormatter.formatTriplet(rightAudi1, rightAudi2, rightAudi3));
        return r.toString();
    }
}
