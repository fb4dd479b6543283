/*
 * Decodes the shortest of the three status payloads into 25 short fields and prints them as
 * labelled text. The packet constructor copies header values into inherited fields, rewinds the
 * packet's payload reader and reads 26 values, discarding the third and stopping at demiIsXn.
 * XnAudiStatus reads the same prefix and then continues. The no-argument constructor sets only the
 * message id, which is 5 here as in XnAudiStatus and XnAudiCheckStatus.
 */
package app.protocol.response;

import app.device.response.ByteFormatter;
import app.device.response.TripleFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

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
        // Keep this in step with the no-argument constructor, which sets the same 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        // This is the packet's own reader, so decoding moves its position. A later decode of the
        // same packet relies on the reset below.
        ShortReader reader = packet.payload;
        // Starting at 0 regardless of earlier reads means an XnStatus built after an XnAudiStatus
        // from the same packet still takes volt from the first value.
        reader.position = 0;
        volt = reader.readShort();
        current = reader.readShort();
        // Read and thrown away so that onOffPhaCos takes the fourth value, not the third.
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
        // The only two-byte read, and its width decides where demiIsXn is taken from.
        hazardFlickersTimes = reader.readTwoBytes();
        // This is the last read, so any payload values after demiIsXn are left unread.
        demiIsXn = reader.readShort();
    }

    /**
     * Sets only the message id, so every value field stays 0.
     */
    public XnStatus() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The length shown is fixed text, not headerPayloadLength.
        sb.append("WINNER_PRO_XN - NO_ACTIVEBH - length:27 - response_code:");
        ByteFormatter.appendByte(headerResponseCode, sb, "\n volt: ");
        sb.append(volt);
        sb.append("\n curr: ");
        sb.append(current);
        sb.append("\n on_off_pha_cos: ");
        sb.append(onOffPhaCos);
        sb.append("\n pha_adjust: ");
        sb.append(phaAdjust);
        sb.append("\n cos_adjust: ");
        sb.append(cosAdjust);
        sb.append("\n passing_effect: ");
        sb.append(passingEffect);
        sb.append("\n passing_flickers_times: ");
        sb.append(passingFlickersTimes);
        sb.append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(demiEffect);
        sb.append("\n demi_on_off_follow_cos: ");
        sb.append(demiOnOffFollowCos);
        sb.append("\n left_xn: ");
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, sb, "\n right_xn: ");
        // The hazard_effect label is passed to this call instead of being appended here, as with
        // every label that follows a formatter call.
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n hazard_effect: ");
        sb.append(hazardEffect);
        sb.append("\n hazard_flickers_times: ");
        sb.append(hazardFlickersTimes);
        sb.append("\n demi_is_xn: ");
        sb.append(demiIsXn);
        return sb.toString();
    }
}
