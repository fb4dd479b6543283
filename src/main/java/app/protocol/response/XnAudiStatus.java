/*
 * Decodes a MavlinkPacket payload the way XnAudiCheckStatus does but stops at rightAudi3, then
 * prints the 33 stored values as labelled text. The packet constructor copies header values into
 * inherited fields, rewinds the packet's payload reader to 0 and reads 34 values in order,
 * dropping the third. The no-argument constructor sets only the message id and leaves every value
 * field at 0.
 */
package app.protocol.response;

import app.constant.HexFormatter;
import app.device.response.ByteFormatter;
import app.device.response.TripleFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

public class XnAudiStatus extends SerializableStats {

    /**
     * Fields follow payload order, except that the third value has no field.
     */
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
        // This is the same object as packet.payload, so the constructor leaves the packet's reader
        // positioned after rightAudi3.
        ShortReader reader = packet.payload;
        // The reset makes decoding start at the first payload value, whatever earlier reads left
        // behind.
        reader.position = 0;
        volt = reader.readShort();
        current = reader.readShort();
        // The third value is read only to advance the reader. Without this line every later field
        // shifts one value earlier, so onOffPhaCos would get the third value instead of the
        // fourth.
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
        // Two-byte read among one-byte reads. Changing its width moves every value after it.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
        // demiSpeed and everything read after it are beyond what XnStatus reads, since XnStatus
        // stops at demiIsXn.
        demiSpeed = reader.readShort();
        activeAudiStatus = reader.readShort();
        leftAudi1 = reader.readShort();
        leftAudi2 = reader.readShort();
        leftAudi3 = reader.readShort();
        rightAudi1 = reader.readShort();
        rightAudi2 = reader.readShort();
        rightAudi3 = reader.readShort();
    }

    /**
     * Sets only the message id, so all value fields stay 0.
     */
    public XnAudiStatus() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The length here is fixed text, not headerPayloadLength.
        sb.append("WINNER_PRO_XN_AUDI - NO_ACTIVEBH - length:35 - response_code:");
        // appendByte receives the volt label as its last argument, just as each TripleFormatter
        // call receives the next label. Reordering the output means moving those arguments.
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
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n hazard_effect: ");
        sb.append(hazardEffect);
        sb.append("\n hazard_flickers_times: ");
        sb.append(hazardFlickersTimes);
        sb.append("\n demi_is_xn: ");
        sb.append(demiIsXn);
        sb.append("\n demi_speed: ");
        sb.append(demiSpeed);
        sb.append("\n active_audi_status: ");
        sb.append(activeAudiStatus);
        sb.append("\n left_audi: ");
        TripleFormatter.appendTriplet(leftAudi1, leftAudi2, leftAudi3, sb, "\n right_audi: ");
        // The right audi triple goes through HexFormatter.formatTriplet instead of
        // TripleFormatter. Nothing follows it, so no trailing label is passed.
        sb.append(HexFormatter.formatTriplet(rightAudi1, rightAudi2, rightAudi3));
        return sb.toString();
    }
}
