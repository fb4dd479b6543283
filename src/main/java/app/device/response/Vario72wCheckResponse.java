/*
 * Decodes a payload into 19 public shorts and prints them with a named response code. The packet
 * constructor copies header values, sets the message id to 5, rewinds the packet's reader and
 * reads the fields in declaration order. It drops one read before the second onOffPhaCos read and
 * takes hazardFlickersTimes through readTwoBytes. toString maps response codes 234 to 237 to names
 * and then lists every field in read order.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class Vario72wCheckResponse extends SerializableStats {
    /**
     * Fields are declared in read order. A new field must go into the matching spot among the
     * reads, since each read takes the next value from the payload.
     */
    public short activeBH;
    public short volt;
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
    public short demiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * The packet's own reader is advanced, so its position is past startEffectCheck when this
     * returns.
     */
    public Vario72wCheckResponse(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // headerMsgId is 5 for this type whichever constructor runs. headerResponseCode carries the response
        // code.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;

        // Rewinding to 0 makes the parse start at the first value, whatever the reader was used
        // for earlier.
        reader.position=0;
        // 20 reads follow: 19 through readShort, counting the discarded one, and
        // hazardFlickersTimes through readTwoBytes.
        activeBH	= reader.readShort();
        volt	= reader.readShort();
        current	= reader.readShort();
        // this value is skipped; the next read overwrites it
        onOffPhaCos	= reader.readShort();
        onOffPhaCos = reader.readShort();

        phaAdjust	= reader.readShort();
        cosAdjust	= reader.readShort();
        passingEffect	= reader.readShort();
        passingFlickersTimes	= reader.readShort();
        demiAdjust	= reader.readShort();
        demiEffect	= reader.readShort();
        demiOnOffFollowCos	= reader.readShort();
        xnStayOn	= reader.readShort();
        hazardEffect	= reader.readShort();
        // hazardFlickersTimes alone is read as two bytes.
        hazardFlickersTimes	= reader.readTwoBytes();
        demiIsXn	= reader.readShort();
        demiSpeed	= reader.readShort();
        xnEffect	= reader.readShort();
        hazardNhayEffectCheck	= reader.readShort();
        startEffectCheck	= reader.readShort();

    }


    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // The length in this label is a literal, separate from headerPayloadLength.
        sb.append("VARIO_72W_CHECK - length:21 - response_code:");
        // Code 234 prints "ACK_DATA(234) ", 237 prints "ACK(237) ", and an unmatched code such as
        // 7 prints "RESPONSE_CODE_UnknownCode(7) ". The fresh builder only gathers this text
        // before it is copied into sb.
        ResponseFormatter.appendHeader(new StringBuilder(), headerResponseCode
                ==234
                ? "ACK_DATA("
                : headerResponseCode
                ==235
                ? "NAK("
                : headerResponseCode
                ==236
                ? "TRANSFER("
                :headerResponseCode
                ==237
                ?"ACK("
                :"RESPONSE_CODE_UnknownCode("
        , headerResponseCode, ") ", sb);
        sb.append("\n activeBH: ");
        sb.append(this.activeBH);
        sb.append("\n volt: ");
        sb.append(this.volt);
        sb.append("\n curr: ");
        sb.append(this.current);
        sb.append("\n on_off_pha_cos: ");
        sb.append(this.onOffPhaCos);
        sb.append("\n pha_adjust: ");
        sb.append(this.phaAdjust);
        sb.append("\n cos_adjust: ");
        sb.append(this.cosAdjust);
        sb.append("\n passing_effect: ");
        sb.append(this.passingEffect);
        sb.append("\n passing_flickers_times: ");
        sb.append(this.passingFlickersTimes);


        // This type has no triplet fields, so demi_adjust follows passing_flickers_times directly.
        sb.append("\n demi_adjust: ");
        sb.append(this.demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(this.demiEffect);
        sb.append("\n demi_on_off_follow_cos: ");
        sb.append(this.demiOnOffFollowCos);
        sb.append("\n xn_stay_on: ");
        sb.append(this.xnStayOn);
        sb.append("\n hazard_effect: ");
        sb.append(this.hazardEffect);
        sb.append("\n hazard_flickers_times: ");
        sb.append(this.hazardFlickersTimes);
        sb.append("\n demi_is_xn: ");
        sb.append(this.demiIsXn);
        sb.append("\n demi_speed: ");
        sb.append(this.demiSpeed);
        sb.append("\n xn_effect: ");
        sb.append(this.xnEffect);
        sb.append("\n hazard_nhay_effect_check: ");
        sb.append(this.hazardNhayEffectCheck);
        sb.append("\n start_effect_check: ");
        sb.append(this.startEffectCheck);

        return sb.toString();
    }

    /**
     * Empty instance: only headerMsgId is set, and every data field stays 0.
     */
    public Vario72wCheckResponse() {
        headerMsgId = 5;
    }
}
