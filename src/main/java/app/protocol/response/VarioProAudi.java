/*
 * Decodes a response payload into thirty-four short fields and renders them as text. The demi, xn
 * and audi values are each given as a left and a right triplet. The packet constructor copies the
 * header values, rewinds the packet's payload reader and reads the fields in wire order,
 * discarding the third value. toString follows the same order, letting ByteFormatter,
 * TripleFormatter and HexFormatter format the response code and triplets, with the first two also
 * receiving the next field's label.
 */
package app.protocol.response;

import app.device.response.TripleFormatter;
import app.device.response.ByteFormatter;
import app.constant.HexFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class VarioProAudi extends SerializableStats {
    public short voltage;
    public short current;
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
    public short leftXnFirst;
    public short leftXnSecond;
    public short leftXnThird;
    public short rightXnFirst;
    public short rightXnSecond;
    public short rightXnThird;
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    /**
     * demiSpeed and activeAudiStatus come between demiIsXn and the audi triplets.
     */
    public short demiSpeed;
    public short activeAudiStatus;
    /**
     * The left audi triplet is read and printed before the right one, and only the right one goes
     * through HexFormatter.
     */
    public short leftAudiFirst;
    public short leftAudiSecond;
    public short leftAudiThird;
    public short rightAudiFirst;
    public short rightAudiSecond;
    public short rightAudiThird;

    public VarioProAudi(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        // Shares the packet's reader, so the rewind below also changes the packet's own position.
        // Afterwards, later readers of that packet find it past rightAudiThird.
        ShortReader reader = packet.payload;
        // Without this reset, decoding the same packet twice would start the second pass at the
        // end of the first.
        reader.position = 0;
        voltage = reader.readShort();
        current = reader.readShort();
        // The skipped slot keeps onOffPhaCos and the thirty-one later fields aligned. Removing it
        // would shift them all one slot earlier.
        reader.readShort(); // value not kept
        onOffPhaCos = reader.readShort();
        phaAdjust = reader.readShort();
        cosAdjust = reader.readShort();
        passingEffect = reader.readShort();
        passingFlickersTimes = reader.readShort();
        leftDemiFirst = reader.readShort();
        leftDemiSecond = reader.readShort();
        leftDemiThird = reader.readShort();
        rightDemiFirst = reader.readShort();
        rightDemiSecond = reader.readShort();
        rightDemiThird = reader.readShort();
        demiAdjust = reader.readShort();
        demiEffect = reader.readShort();
        demiOnOffFollowCos = reader.readShort();
        // The xn triplets are read left then right, each as First, Second, Third.
        leftXnFirst = reader.readShort();
        leftXnSecond = reader.readShort();
        leftXnThird = reader.readShort();
        rightXnFirst = reader.readShort();
        rightXnSecond = reader.readShort();
        rightXnThird = reader.readShort();
        xnStayOn = reader.readShort();
        hazardEffect = reader.readShort();
        // Read with readTwoBytes, unlike its neighbours. Everything from demiIsXn through the audi
        // triplets continues from here.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
        demiSpeed = reader.readShort();
        activeAudiStatus = reader.readShort();
        leftAudiFirst = reader.readShort();
        leftAudiSecond = reader.readShort();
        leftAudiThird = reader.readShort();
        rightAudiFirst = reader.readShort();
        rightAudiSecond = reader.readShort();
        rightAudiThird = reader.readShort();
    }

    /**
     * All payload fields remain 0, and only the message id is set.
     */
    public VarioProAudi() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("VARIO_PRO_AUDI - NO_ACTIVEBH - length:36 - response_code:");
        // The response code helper writes the volt label, so the next append is the bare voltage.
        ByteFormatter.appendByte(headerResponseCode, append, "\n volt: ");
        append.append(voltage);
        append.append("\n curr: ");
        append.append(current);
        append.append("\n on_off_pha_cos: ");
        append.append(onOffPhaCos);
        append.append("\n pha_adjust: ");
        append.append(phaAdjust);
        append.append("\n cos_adjust: ");
        append.append(cosAdjust);
        append.append("\n passing_effect: ");
        append.append(passingEffect);
        append.append("\n passing_flickers_times: ");
        append.append(passingFlickersTimes);
        append.append("\n left_demi: ");
        // Each triplet call ends with the next label: right_demi, then demi_adjust.
        TripleFormatter.appendTriplet(leftDemiFirst, leftDemiSecond, leftDemiThird, append, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemiFirst, rightDemiSecond, rightDemiThird, append, "\n demi_adjust: ");
        append.append(demiAdjust);
        append.append("\n demi_effect: ");
        append.append(demiEffect);
        append.append("\n demi_on_off_follow_cos: ");
        append.append(demiOnOffFollowCos);
        append.append("\n left_xn: ");
        // The right xn call supplies xn_stay_on, so the appends after it resume with the value.
        TripleFormatter.appendTriplet(leftXnFirst, leftXnSecond, leftXnThird, append, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXnFirst, rightXnSecond, rightXnThird, append, "\n xn_stay_on: ");
        append.append(xnStayOn);
        append.append("\n hazard_effect: ");
        append.append(hazardEffect);
        append.append("\n hazard_flickers_times: ");
        append.append(hazardFlickersTimes);
        append.append("\n demi_is_xn: ");
        append.append(demiIsXn);
        append.append("\n demi_speed: ");
        append.append(demiSpeed);
        append.append("\n active_audi_status: ");
        append.append(activeAudiStatus);
        append.append("\n left_audi: ");
        // This call ends by writing the right_audi label, which the hex triplet on the return line
        // follows.
        TripleFormatter.appendTriplet(leftAudiFirst, leftAudiSecond, leftAudiThird, append, "\n right_audi: ");
        // The right audi values go through HexFormatter.formatTriplet rather than appendTriplet. As
        // the last field, it takes no trailing label.
        return append.append(HexFormatter.formatTriplet(rightAudiFirst, rightAudiSecond, rightAudiThird)).toString();
    }
}
