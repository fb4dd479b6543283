/*
 * Decodes a response payload of shorts into fourteen kept fields and formats them as text. The
 * packet constructor copies the header values, rewinds the packet's payload reader to zero and
 * reads in wire order, discarding the third value. toString resolves the response code to a name,
 * passes both to ResponseFormatter.appendHeader and then appends each field with its label.
 */
package app.protocol.response;

import app.device.response.ResponseFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class VarioLite extends SerializableStats {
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

    public VarioLite(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // The reset acts on the packet's own reader object, so the packet's position changes too.
        // Once the reads finish, it sits past demiIsXn.
        reader.position = 0;
        voltage = reader.readShort();
        current = reader.readShort();
        // The skipped slot still advances the reader. Removing this read would shift onOffPhaCos
        // and every later field one value earlier.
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
        // Read with readTwoBytes, unlike its neighbours. demiIsXn starts where this read leaves the
        // reader.
        hazardFlickersTimes = reader.readTwoBytes();
        demiIsXn = reader.readShort();
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("VARIO_LITE - NO_ACTIVEBH - length:16 - response_code:");
        int code = headerResponseCode;
        String codeName;
        // Only 234 to 237 have names. Any other code, such as 0 or 238, falls to the unknown
        // label, and the number itself is still passed alongside.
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
        // Each name ends with an open parenthesis, and ") " is passed as the closing text. For
        // example, 235 gives the pieces NAK(, 235 and ") ".
        ResponseFormatter.appendHeader(new StringBuilder(), codeName, code, ") ", append);
        return append.append("\n volt: ").append(voltage).append("\n curr: ").append(current).append("\n on_off_pha_cos: ").append(onOffPhaCos).append("\n pha_adjust: ").append(phaAdjust).append("\n cos_adjust: ").append(cosAdjust).append("\n passing_effect: ").append(passingEffect).append("\n passing_flickers_times: ").append(passingFlickersTimes).append("\n demi_adjust: ").append(demiAdjust).append("\n demi_effect: ").append(demiEffect).append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos).append("\n xn_stay_on: ").append(xnStayOn).append("\n hazard_effect: ").append(hazardEffect).append("\n hazard_flickers_times: ").append(hazardFlickersTimes).append("\n demi_is_xn: ").append(demiIsXn).toString();
    }

    /**
     * Payload fields stay at 0, and the header seq, response code and payload length are not set
     * here.
     */
    public VarioLite() {
        headerMsgId = 5;
    }
}
