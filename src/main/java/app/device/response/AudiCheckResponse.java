/*
 * Decodes one packet payload into 37 short fields and renders them as labelled lines. The read
 * sequence is the same as Airblade2020Response's, followed by three check values. The packet
 * constructor copies the sequence, response code and payload length into inherited header fields,
 * pins the message id at 5, rewinds the packet's reader and reads each field in declaration order.
 * toString prints the fields in that same order, and the A/B/C groups are formatted by helper
 * calls that also carry the label of the field after them.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class AudiCheckResponse extends SerializableStats
{
    /**
     * Declaration order mirrors read order, so keep the two lists in step when adding or moving a
     * field. A read placed out of position shifts everything after it.
     */
    public short activeBH;
    public short volt;
    public short current;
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
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudiA;
    public short leftAudiB;
    public short leftAudiC;
    public short rightAudiA;
    public short rightAudiB;
    public short rightAudiC;
    public short xnF1Check;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    public AudiCheckResponse(){
        // Empty instance: only headerMsgId is set, and every data field stays 0.
        this.headerMsgId = 5;
    }

    /**
     * The packet's own reader is used, so this constructor moves its position. After it returns,
     * the position is past startEffectCheck, the last field read.
     */
    public AudiCheckResponse(MavlinkPacket packet) {

        // header values from the packet
        headerSeq = packet.seq;
        // headerMsgId is 5 for this type whichever constructor runs. headerResponseCode carries the response
        // code.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;


        ShortReader reader = packet.payload;
        // Starting at 0 gives the same result however often the packet is parsed, since earlier
        // reads leave the position elsewhere.
        reader.position=0;
        // 38 reads follow: onOffPhaCos is read twice, and hazardFlickersTimes is read once through
        // readTwoBytes.
        activeBH	= reader.readShort();
        volt	= reader.readShort();
        current	= reader.readShort();
        // this value is skipped; the next read overwrites it
        onOffPhaCos	= reader.readShort();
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
        hazardEffect	= reader.readShort();
        // Unlike its neighbours, hazardFlickersTimes is read through readTwoBytes. The audi and check
        // fields still follow it in this order.
        hazardFlickersTimes	= reader.readTwoBytes();
        demiIsXn	= reader.readShort();
        demiSpeed	= reader.readShort();
        activeAudiStatus	= reader.readShort();
        leftAudiA	= reader.readShort();
        leftAudiB	= reader.readShort();
        leftAudiC	= reader.readShort();
        rightAudiA	= reader.readShort();
        rightAudiB	= reader.readShort();
        rightAudiC	= reader.readShort();
        // The three check values are read last, after the right audi triplet, so any field
        // inserted before them moves their position too.
        xnF1Check	= reader.readShort();
        hazardNhayEffectCheck	= reader.readShort();
        startEffectCheck	= reader.readShort();


    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // The length in this label is a fixed literal, independent of headerPayloadLength.
        sb.append("AIRBLADE_2020_AUDI_CHECK - length:39 - response_code:");
        // The response code goes to ByteFormatter.appendByte along with the activeBH label, so
        // that label is not appended on its own.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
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
        // Each TripleFormatter call is given the next field's label, so removing or reordering one
        // also removes or moves that label.
        TripleFormatter.appendTriplet(this.leftDemiA, this.leftDemiB, this.leftDemiC, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemiA, this.rightDemiB, this.rightDemiC, sb, "\n demi_adjust: ");
        sb.append(this.demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(this.demiEffect);
        sb.append("\n demi_on_off_follow_cos: ");
        sb.append(this.demiOnOffFollowCos);
        sb.append("\n left_xn: ");
        TripleFormatter.appendTriplet(this.leftXnA, this.leftXnB, this.leftXnC, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(this.rightXnA, this.rightXnB, this.rightXnC, sb, "\n hazard_effect: ");
        sb.append(this.hazardEffect);
        sb.append("\n hazard_flickers_times: ");
        sb.append(this.hazardFlickersTimes);
        sb.append("\n demi_is_xn: ");
        sb.append(this.demiIsXn);
        sb.append("\n demi_speed: ");
        sb.append(this.demiSpeed);
        sb.append("\n active_audi_status: ");
        sb.append(this.activeAudiStatus);
        sb.append("\n left_audi: ");
        TripleFormatter.appendTriplet(this.leftAudiA, this.leftAudiB, this.leftAudiC, sb, "\n right_audi: ");
        // Unlike in Airblade2020Response, the right audi triplet here uses TripleFormatter and
        // passes on the xn_f1_check label, so the check fields follow it.
        TripleFormatter.appendTriplet(this.rightAudiA, this.rightAudiB, this.rightAudiC, sb, "\n xn_f1_check: ");
        sb.append(this.xnF1Check);
        sb.append("\n hazard_nhay_effect_check: ");
        sb.append(this.hazardNhayEffectCheck);
        sb.append("\n start_effect_check: ");
        sb.append(this.startEffectCheck);

        return sb.toString();
    }
}
