package app.protocol.response;

import app.device.response.ByteFormatter;
import app.device.response.TripleFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/**
 * Shortest of the three layouts. It follows the same order as XnAudiStatus, but reading stops
 * after demiIsXn.
 */
public class XnStatus extends SerializableStats {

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

    /**
     * Copies the header into the inherited header fields, then decodes the payload through the packet's
     * own reader, advancing it.
     */
    public XnStatus(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Matches the value set by the no-argument constructor.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // Rewinds so decoding always begins at the first payload value.
        reader.position = 0;
        volt = reader.readShort();
        current = reader.readShort();
        // Discarded read that keeps later values aligned. XnAudiCheckStatus stores the same slot
        // as reserved.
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
        // The only byte-wide read, and its width decides where demiIsXn is taken from.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
    }

    public XnStatus() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder r = new StringBuilder();
        // The length label is literal text.
        r.append("WINNER_PRO_XN - NO_ACTIVEBH - length:27 - response_code:");
        // Each formatter call is given the following field's label as its suffix.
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
        return r.toString();
    }
}
