/*
 * Decodes a response payload into eighteen short fields: fourteen status values followed by four
 * check values. The packet constructor copies the header values, rewinds the packet's payload
 * reader and reads in wire order, throwing away the third value. toString maps the response code
 * to a name, hands both to ResponseFormatter.appendHeader and then chains every field with its
 * label.
 */
package app.protocol.response;

import app.device.response.ResponseFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class VarioLiteCheck extends SerializableStats {
    public short voltage;
    public short current;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    /**
     * The four check fields are read last, after demiIsXn, and only the packet constructor fills
     * them.
     */
    public short checkDemiSpeed;
    public short checkXnF1Check;
    public short checkHazardNhayEffectCheck;
    public short checkStartEffectCheck;

    public VarioLiteCheck(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5, and nothing else in the no-arg constructor sets a
        // payload field.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // reader is the packet's own object, so rewinding it here changes the packet's position as
        // well. A payload already read elsewhere is decoded again from its start.
        reader.position = 0;
        voltage = reader.readShort();
        current = reader.readShort();
        // Discarded, but it still consumes a slot. Without it, onOffPhaCos would receive the third
        // value and each later field its predecessor's.
        reader.readShort(); // value not kept
        onOffPhaCos = reader.readShort();
        phaAdjust = reader.readShort();
        cosAdjust = reader.readShort();
        passingEffect = reader.readShort();
        passingFlickersTimes = reader.readShort();
        demiAdjust = reader.readShort();
        demiEffect = reader.readShort();
        demiOnOffFollowCos = reader.readShort();
        xnStayOn = reader.readShort();
        hazardEffect = reader.readShort();
        // The only readTwoBytes here. The fields after it continue from wherever this read leaves the
        // reader.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
        checkDemiSpeed = reader.readShort();
        checkXnF1Check = reader.readShort();
        checkHazardNhayEffectCheck = reader.readShort();
        checkStartEffectCheck = reader.readShort();
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("VARIO_LITE_CHECK - NO_ACTIVEBH - length:20 - response_code:");
        int code = headerResponseCode;
        String codeName;
        // Code 237 maps to ACK( and 234 to ACK_DATA(. Anything outside 234 to 237 gets the unknown
        // label.
        switch (code) {
            case 234:
                codeName = "ACK_DATA(";
                break;
            case 235:
                codeName = "NAK(";
                break;
            case 236:
                codeName = "TRANSFER(";
                break;
            case 237:
                codeName = "ACK(";
                break;
            default:
                codeName = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        // The name, the numeric code and the closing text go in separately, so an unknown code
        // still carries its number, for example UnknownCode( with 99.
        ResponseFormatter.appendHeader(new StringBuilder(), codeName, code, ") ", append);
        // The four check labels come after demi_is_xn, matching the read order.
        return append.append("\n volt: ").append(voltage).append("\n curr: ").append(current).append("\n on_off_pha_cos: ").append(onOffPhaCos).append("\n pha_adjust: ").append(phaAdjust).append("\n cos_adjust: ").append(cosAdjust).append("\n passing_effect: ").append(passingEffect).append("\n passing_flickers_times: ").append(passingFlickersTimes).append("\n demi_adjust: ").append(demiAdjust).append("\n demi_effect: ").append(demiEffect).append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos).append("\n xn_stay_on: ").append(xnStayOn).append("\n hazard_effect: ").append(hazardEffect).append("\n hazard_flickers_times: ").append(hazardFlickersTimes).append("\n demi_is_xn: ").append(demiIsXn).append("\n check_check_demi_speed: ").append(checkDemiSpeed).append("\n check_xn_f1_check: ").append(checkXnF1Check).append("\n check_hazard_nhay_effect_check: ").append(checkHazardNhayEffectCheck).append("\n check_start_effect_check: ").append(checkStartEffectCheck).toString();
    }

    /**
     * Leaves all eighteen payload fields at 0.
     */
    public VarioLiteCheck() {
        headerMsgId = 5;
    }
}
