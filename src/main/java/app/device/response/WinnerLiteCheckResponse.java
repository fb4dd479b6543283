/*
 * Decodes a WINNER_LITE_CHECK reply into 18 short fields and renders them as labelled text. The
 * packet constructor copies header values into inherited fields, rewinds the packet's payload
 * reader and reads in payload order, discarding the fourth value. Unlike the Vario layouts, it has
 * no demi or Xn triples and goes from passingFlickersTimes straight to demiAdjust. toString names
 * the response code itself through a switch and ResponseFormatter, not through ByteFormatter.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class WinnerLiteCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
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
    public short demiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Header mapping: seq to headerSeq, responseCode to headerResponseCode, payloadLength to headerPayloadLength, headerMsgId fixed
     * at 5.
     */
    public WinnerLiteCheckResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;
        // The reader is the packet's own object, so the rewind starts decoding at position 0 and
        // every read moves the packet's cursor.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // Reads are sequential, so the assignment order is the payload layout, and a moved line
        // shifts every later value.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();
        // the fourth value is skipped
        payloadReader.readShort();
        // Dropping the fourth read keeps onOffPhaCos on the fifth slot; without it, every later
        // field would take the previous slot's value.
        onOffPhaCos = payloadReader.readShort();
        phaAdjust = payloadReader.readShort();
        cosAdjust = payloadReader.readShort();
        passingEffect = payloadReader.readShort();
        passingFlickersTimes = payloadReader.readShort();
        // There are no demi triples here: demiAdjust follows passingFlickersTimes directly. Only
        // the first nine reads line up with VarioProCheckResponse's, whose fourth is kept in
        // reserved.
        demiAdjust = payloadReader.readShort();
        demiEffect = payloadReader.readShort();
        demiOnOffFollowCos = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // Only this read takes two bytes, and the reads after it continue from its position.
        hazardFlickersTimes = payloadReader.readTwoBytes();
        // The last five reads are the same tail that VarioProCheckResponse reads after
        // hazardFlickersTimes.
        demiIsXn = payloadReader.readShort();
        demiSpeed = payloadReader.readShort();
        xnEffect = payloadReader.readShort();
        hazardNhayEffectCheck = payloadReader.readShort();
        startEffectCheck = payloadReader.readShort();
    }


    public WinnerLiteCheckResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:20 counts 18 readShort calls, the discarded one included, plus 2 for the single
        // readTwoBytes call.
        final StringBuilder sb = new StringBuilder("WINNER_LITE_CHECK - length:20 - response_code:");
        // The response code is named here rather than through ByteFormatter. Codes 234 to 237
        // get names and anything else is labelled unknown; for example, 235 gives the label "NAK("
        // followed by 235 and ") ".
        int code = headerResponseCode;
        // codeBuilder starts empty and is passed to ResponseFormatter along with sb; only sb's
        // text is returned.
        StringBuilder codeBuilder = new StringBuilder();
        String label;
        switch (code) {
            case 234:
                label = "ACK_DATA(";
                break;
            case 235:
                label = "NAK(";
                break;
            case 236:
                label = "TRANSFER(";
                break;
            case 237:
                label = "ACK(";
                break;
            // Any other code, for example 100, gets "RESPONSE_CODE_UnknownCode(" as its label.
            default:
                label = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        // The label, the numeric code and the closing ") " are passed separately, so each label
        // string carries only the opening parenthesis.
        ResponseFormatter.appendHeader(codeBuilder, label, code, ") ", sb);
        // ResponseFormatter is given no trailing label, so the activeBH label is appended here.
        sb.append("\n activeBH: ").append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n on_off_pha_cos: ").append(onOffPhaCos)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n demi_adjust: ").append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n hazard_effect: ").append(hazardEffect)
                .append("\n hazard_flickers_times: ").append(hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(demiIsXn)
                .append("\n demi_speed: ").append(demiSpeed)
                .append("\n xn_effect: ").append(xnEffect)
                .append("\n hazard_nhay_effect_check: ").append(hazardNhayEffectCheck)
                .append("\n start_effect_check: ").append(startEffectCheck);
        return sb.toString();
    }

}
