/*
 * Decodes a response payload into seventeen short fields, thirteen status values followed by four
 * check values, and formats them as text. The packet constructor copies the header values, rewinds
 * the packet's payload reader and reads in wire order, discarding the third value. toString names
 * the response code, passes the name and number to ResponseFormatter.appendHeader, then appends
 * every field with its label in read order.
 */
package app.protocol.response;

import app.device.response.ResponseFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class WinnerLiteCheck extends SerializableStats {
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
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    /**
     * demiSpeed and the three check fields after it are read last, following demiIsXn.
     */
    public short demiSpeed;
    public short xnF1Check;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    public WinnerLiteCheck(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // Rewinding the shared reader changes the packet's own position too. Once the reads
        // finish, it sits past startEffectCheck.
        reader.position = 0;
        voltage = reader.readShort();
        current = reader.readShort();
        // Removing this read would shift onOffPhaCos and the fourteen fields after it one slot
        // earlier.
        reader.readShort(); // value not kept
        onOffPhaCos = reader.readShort();
        phaAdjust = reader.readShort();
        cosAdjust = reader.readShort();
        passingEffect = reader.readShort();
        passingFlickersTimes = reader.readShort();
        demiAdjust = reader.readShort();
        demiEffect = reader.readShort();
        demiOnOffFollowCos = reader.readShort();
        hazardEffect = reader.readShort();
        // The only readTwoBytes here. demiIsXn and the check fields continue from where it leaves the
        // reader.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
        demiSpeed = reader.readShort();
        xnF1Check = reader.readShort();
        hazardNhayEffectCheck = reader.readShort();
        startEffectCheck = reader.readShort();
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("WINNER_LITE_CHECK - NO_ACTIVEBH - length:19 - response_code:");
        int code = headerResponseCode;
        String codeName;
        // Only 234 to 237 are named. For example, 236 becomes TRANSFER(, while 99 falls to the
        // unknown label with 99 still passed as the number.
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
        // Each name ends in an open parenthesis, and the same ") " text is passed for every code.
        ResponseFormatter.appendHeader(new StringBuilder(), codeName, code, ") ", append);
        return append.append("\n volt: ").append(voltage).append("\n curr: ").append(current).append("\n on_off_pha_cos: ").append(onOffPhaCos).append("\n pha_adjust: ").append(phaAdjust).append("\n cos_adjust: ").append(cosAdjust).append("\n passing_effect: ").append(passingEffect).append("\n passing_flickers_times: ").append(passingFlickersTimes).append("\n demi_adjust: ").append(demiAdjust).append("\n demi_effect: ").append(demiEffect).append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos).append("\n hazard_effect: ").append(hazardEffect).append("\n hazard_flickers_times: ").append(hazardFlickersTimes).append("\n demi_is_xn: ").append(demiIsXn).append("\n demi_speed: ").append(demiSpeed).append("\n xn_f1_check: ").append(xnF1Check).append("\n hazard_nhay_effect_check: ").append(hazardNhayEffectCheck).append("\n start_effect_check: ").append(startEffectCheck).toString();
    }

    /**
     * Leaves all seventeen payload fields at 0.
     */
    public WinnerLiteCheck() {
        headerMsgId = 5;
    }
}
