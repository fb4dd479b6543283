/*
 * Decodes a response payload into nineteen short fields and renders them as labelled text. The
 * demi values are given as a left triplet followed by a right triplet. The packet constructor
 * copies the header values, rewinds the packet's payload reader and reads in wire order,
 * discarding the third value. toString prints the fields in read order, passing the response code
 * and triplets to ByteFormatter and TripleFormatter along with the next label.
 */
package app.protocol.response;

import app.device.response.TripleFormatter;
import app.device.response.ByteFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class WinnerPro extends SerializableStats {
    public short voltage;
    public short current;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    /**
     * Each triplet is read and printed First, Second, Third, with the left side before the right.
     */
    public short leftDemiFirst;
    public short leftDemiSecond;
    public short leftDemiThird;
    public short rightDemiFirst;
    public short rightDemiSecond;
    public short rightDemiThird;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    public WinnerPro(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // The reader is the packet's own, so this rewind also moves the packet's position.
        reader.position = 0;
        voltage = reader.readShort();
        current = reader.readShort();
        // This still consumes a slot. Without it, onOffPhaCos and the sixteen later fields would
        // each take the value one slot earlier.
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
        hazardEffect = reader.readShort();
        // Read with readTwoBytes, unlike its neighbours. demiIsXn starts where this read leaves the
        // reader.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
    }

    /**
     * Leaves all nineteen payload fields at 0.
     */
    public WinnerPro() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("WINNER_PRO - NO_ACTIVEBH - length:21 - response_code:");
        // The volt label is handed to appendByte, so the next append is the voltage value alone.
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
        // The left call writes right_demi and the right call writes demi_adjust, which the return
        // chain follows with its value.
        TripleFormatter.appendTriplet(leftDemiFirst, leftDemiSecond, leftDemiThird, append, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemiFirst, rightDemiSecond, rightDemiThird, append, "\n demi_adjust: ");
        return append.append(demiAdjust).append("\n demi_effect: ").append(demiEffect).append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos).append("\n hazard_effect: ").append(hazardEffect).append("\n hazard_flickers_times: ").append(hazardFlickersTimes).append("\n demi_is_xn: ").append(demiIsXn).toString();
    }
}
