/*
 * Decodes a twenty-one-byte device response payload into nineteen short fields and renders them as
 * labelled text. The packet constructor copies sequence, response code and payload length into
 * inherited header fields. It then rewinds the payload reader and reads the VarioLite layout,
 * skipping the fourth value and reading hazardFlickersTimes as two bytes, followed by four more
 * single values. toString names the response code through a switch, then lists every field in read
 * order.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class VarioLiteCheck extends SerializableStats {
    /**
     * One short per payload value, in read order; the skipped fourth value has no field.
     */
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
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short checkDemiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    public VarioLiteCheck(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        // Fixed at 5 in both constructors, while headerSeq, headerResponseCode and headerPayloadLength are taken from the
        // packet.
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The reads move the packet's own reader, so position is set to 0 first to start at the
        // payload's first value.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        // this byte is read but not kept
        shortReader.readOneByte();
        // Follows the skipped fourth value; removing that skip would shift this and every later
        // field by one.
        this.onOffPhaCos = shortReader.readOneByte();
        this.phaAdjust = shortReader.readOneByte();
        this.cosAdjust = shortReader.readOneByte();
        this.passingEffect = shortReader.readOneByte();
        this.passingFlickersTimes = shortReader.readOneByte();
        this.demiAdjust = shortReader.readOneByte();
        this.demiEffect = shortReader.readOneByte();
        this.demiOnOffFollowCos = shortReader.readOneByte();
        this.xnStayOn = shortReader.readOneByte();
        this.hazardEffect = shortReader.readOneByte();
        // Two-byte read; the four check values that follow start two bytes after hazardEffect.
        this.hazardFlickersTimes = shortReader.readTwoBytes();
        this.demiIsXn = shortReader.readOneByte();
        // First of the four values past the VarioLite layout; its label in toString is
        // check_demi_speed.
        this.checkDemiSpeed = shortReader.readOneByte();
        this.xnEffect = shortReader.readOneByte();
        this.hazardNhayEffectCheck = shortReader.readOneByte();
        // Seventeen single reads, counting the skipped one, plus the two-byte read and these four
        // make the 21 in toString.
        this.startEffectCheck = shortReader.readOneByte();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VARIO_LITE_CHECK - length:21 - response_code:");
        // headerResponseCode holds the packet's response code.
        int responseCode = this.headerResponseCode;
        // Empty builder passed only to the helper; its contents are not used again here.
        StringBuilder codeText = new StringBuilder();
        String codeName;
        // Maps 234, 235, 236 and 237 to their own names, so 234 gives ACK_DATA(; anything else,
        // for example 240, takes the unknown-code name.
        switch (responseCode) {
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
        // Name, raw code and closing text go to the helper, after which the activeBH label is
        // appended on its own.
        ResponseFormatter.appendHeader(codeText, codeName, responseCode, ") ", builder);
        builder.append("\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n on_off_pha_cos: ");
        builder.append(this.onOffPhaCos);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        builder.append("\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n demi_on_off_follow_cos: ");
        builder.append(this.demiOnOffFollowCos);
        builder.append("\n xn_stay_on: ");
        builder.append(this.xnStayOn);
        builder.append("\n hazard_effect: ");
        builder.append(this.hazardEffect);
        builder.append("\n hazard_flickers_times: ");
        builder.append(this.hazardFlickersTimes);
        builder.append("\n demi_is_xn: ");
        builder.append(this.demiIsXn);
        builder.append("\n check_demi_speed: ");
        builder.append(this.checkDemiSpeed);
        builder.append("\n xn_effect: ");
        builder.append(this.xnEffect);
        builder.append("\n hazard_nhay_effect_check: ");
        builder.append(this.hazardNhayEffectCheck);
        builder.append("\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        return builder.toString();
    }

    /**
     * Only headerMsgId is set, and decoded fields stay 0.
     */
    public VarioLiteCheck() {
        this.headerMsgId = 5;
    }
}
