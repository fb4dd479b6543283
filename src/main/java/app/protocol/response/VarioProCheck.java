/*
 * Decodes a response payload into thirty-one short fields and renders them as text. These include
 * left and right triplets for demi and xn and four trailing values. The packet constructor copies
 * the header values, rewinds the packet's payload reader and reads every field in wire order,
 * storing the third value in reserved. toString prints all but reserved in read order, passing the
 * response code and triplets to ByteFormatter and TripleFormatter together with the next label.
 */
package app.protocol.response;

import app.device.response.TripleFormatter;
import app.device.response.ByteFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class VarioProCheck extends SerializableStats {
    public short voltage;
    public short current;
    /**
     * Set only by the packet constructor, and stays 0 after the no-arg one.
     */
    public short reserved;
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
    public short demiSpeed;
    /**
     * xnEffect, hazardNhayEffectCheck and startEffectCheck are read last, after demiSpeed, and are
     * printed last in that order.
     */
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    public VarioProCheck(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        // reader is the same object as packet.payload, so the reset below also rewinds the
        // packet's reader.
        ShortReader reader = packet.payload;
        reader.position = 0;
        voltage = reader.readShort();
        current = reader.readShort();
        // This read fixes the offsets of all later fields. Dropping it would leave onOffPhaCos
        // with the third value and shift the twenty-seven fields after it.
        reserved = reader.readShort();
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
        // The xn triplets are read left as First, Second, Third, then right, before xnStayOn.
        leftXnFirst = reader.readShort();
        leftXnSecond = reader.readShort();
        leftXnThird = reader.readShort();
        rightXnFirst = reader.readShort();
        rightXnSecond = reader.readShort();
        rightXnThird = reader.readShort();
        xnStayOn = reader.readShort();
        hazardEffect = reader.readShort();
        // The only readTwoBytes here. demiIsXn and the rest continue from where it leaves the reader.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
        demiSpeed = reader.readShort();
        xnEffect = reader.readShort();
        hazardNhayEffectCheck = reader.readShort();
        startEffectCheck = reader.readShort();
    }

    /**
     * All thirty-one payload fields, reserved included, stay at 0.
     */
    public VarioProCheck() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("VARIO_PRO_CHECK - NO_ACTIVEBH - length:32 - response_code:");
        // The volt label goes to appendByte, so voltage is appended bare on the next line.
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
        // Each triplet call writes its values and then the label given last: right_demi, then
        // demi_adjust.
        TripleFormatter.appendTriplet(leftDemiFirst, leftDemiSecond, leftDemiThird, append, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemiFirst, rightDemiSecond, rightDemiThird, append, "\n demi_adjust: ");
        append.append(demiAdjust);
        append.append("\n demi_effect: ");
        append.append(demiEffect);
        append.append("\n demi_on_off_follow_cos: ");
        append.append(demiOnOffFollowCos);
        append.append("\n left_xn: ");
        // For xn, the right call supplies xn_stay_on, which the first append in the return chain
        // follows.
        TripleFormatter.appendTriplet(leftXnFirst, leftXnSecond, leftXnThird, append, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXnFirst, rightXnSecond, rightXnThird, append, "\n xn_stay_on: ");
        // The return chain ends with the four trailing values in read order.
        return append.append(xnStayOn).append("\n hazard_effect: ").append(hazardEffect).append("\n hazard_flickers_times: ").append(hazardFlickersTimes).append("\n demi_is_xn: ").append(demiIsXn).append("\n demi_speed: ").append(demiSpeed).append("\n xn_effect: ").append(xnEffect).append("\n hazard_nhay_effect_check: ").append(hazardNhayEffectCheck).append("\n start_effect_check: ").append(startEffectCheck).toString();
    }
}
