/*
 * Decodes a 32-field payload into public shorts and prints them as labelled lines. The packet
 * constructor copies header values, sets the message id to 5, rewinds the packet's reader and
 * reads every field in declaration order, including reserved. Only xnFlickersTimes is read through
 * readTwoBytes. toString prints in the same order but leaves reserved out, and it groups the A/B/C
 * sets through helper calls that carry the next field's label.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class Vario2018V2Response extends SerializableStats
{
    public short activeBH;
    public short volt;
    public short current;
    /**
     * reserved holds the value between current and onOffPhaCos. It is kept as its own field rather
     * than read twice into onOffPhaCos, and toString never shows it.
     */
    public short reserved;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short leftDemiA;
    public short leftDemiB;
    public short leftDemiC;
    public short rightDemiA;
    public short rightDemiB;
    public short rightDemiC;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short leftXnA;
    public short leftXnB;
    public short leftXnC;
    public short rightXnA;
    public short rightXnB;
    public short rightXnC;
    /**
     * xnStayOn sits between the right xn triplet and hazardEffect, both in the read order and in
     * the printed text.
     */
    public short xnStayOn;
    public short hazardEffect;
    public short xnFlickersTimes;
    public short demiIsXn;
    public short demiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * The packet's own reader is advanced, and its position ends past startEffectCheck once
     * construction finishes.
     */
    public Vario2018V2Response(MavlinkPacket packet) {

        // header values from the packet
        headerSeq = packet.seq;
        // headerMsgId is 5 for this type whichever constructor runs. headerResponseCode carries the response
        // code.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;


        ShortReader reader = packet.payload;
        // Starting at 0 keeps the result the same even if the packet's reader was used before.
        reader.position=0;
        activeBH	= reader.readShort();
        volt	= reader.readShort();
        current	= reader.readShort();
        // Reading reserved moves the reader past its value so that onOffPhaCos gets the next one;
        // removing this read would shift every later field by one.
        reserved	= reader.readShort();
        onOffPhaCos	= reader.readShort();
        phaAdjust	= reader.readShort();
        cosAdjust	= reader.readShort();
        passingEffect	= reader.readShort();
        passingFlickersTimes	= reader.readShort();
        leftDemiA	= reader.readShort();
        leftDemiB	= reader.readShort();
        leftDemiC	= reader.readShort();
        rightDemiA	= reader.readShort();
        rightDemiB	= reader.readShort();
        rightDemiC	= reader.readShort();
        demiAdjust	= reader.readShort();
        demiEffect	= reader.readShort();
        demiOnOffFollowCos	= reader.readShort();
        leftXnA	= reader.readShort();
        leftXnB	= reader.readShort();
        leftXnC	= reader.readShort();
        rightXnA	= reader.readShort();
        rightXnB	= reader.readShort();
        rightXnC	= reader.readShort();
        xnStayOn	= reader.readShort();
        hazardEffect	= reader.readShort();

        // xnFlickersTimes is read as two bytes, not one.
        xnFlickersTimes = reader.readTwoBytes();
        demiIsXn	= reader.readShort();
        demiSpeed	= reader.readShort();
        xnEffect	= reader.readShort();
        hazardNhayEffectCheck	= reader.readShort();
        startEffectCheck	= reader.readShort();
    }

    /**
     * Empty instance: only headerMsgId is set, and every data field stays 0.
     */
    public Vario2018V2Response() {
        headerMsgId = 5;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // The length shown is a fixed literal, not headerPayloadLength.
        sb.append("VARIO_2018_v2 - length:33 - response_code:");
        // ByteFormatter.appendByte gets both the response code and the activeBH label, so that
        // label is not appended on its own.
        ByteFormatter.appendByte(this.headerResponseCode, sb, "\n activeBH: ");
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
        sb.append("\n left_demi: ");
        // Triplet calls are handed the label of the field that follows, so dropping or reordering
        // one also drops or moves that label.
        TripleFormatter.appendTriplet(this.leftDemiA, this.leftDemiB, this.leftDemiC, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemiA, this.rightDemiB, this.rightDemiC, sb, "\n demi_adjust: ");
        sb.append(this.demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(this.demiEffect);
        sb.append("\n demi_on_off_follow_cos: ");
        sb.append(this.demiOnOffFollowCos);
        sb.append("\n left_xn: ");
        TripleFormatter.appendTriplet(this.leftXnA, this.leftXnB, this.leftXnC, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(this.rightXnA, this.rightXnB, this.rightXnC, sb, "\n xn_stay_on: ");
        sb.append(this.xnStayOn);
        sb.append("\n hazard_effect: ");
        sb.append(this.hazardEffect);

        // The label here is xn_flickers_times, matching the xnFlickersTimes field that was read
        // through readTwoBytes.
        sb.append("\n xn_flickers_times: ");
        sb.append(this.xnFlickersTimes);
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
}
