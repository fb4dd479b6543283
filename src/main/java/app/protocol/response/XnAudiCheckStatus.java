/*
 * Decodes a MavlinkPacket payload into public short fields and renders them as labelled text. The
 * packet constructor copies seq, response code and payload length into inherited header fields,
 * then rewinds the packet's payload reader and reads 37 values in a fixed order, so the read order
 * decides which payload value lands in each field. The no-argument constructor sets only the
 * message id and leaves every value field at 0. toString prints the response code and most values,
 * with the left and right triples formatted as groups.
 */
package app.protocol.response;

import app.device.response.ByteFormatter;
import app.device.response.TripleFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

public class XnAudiCheckStatus extends SerializableStats {

    public short volt;
    public short current;
    /**
     * Holds the third payload value, which XnStatus and XnAudiStatus read and discard.
     */
    public short reserved;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    /**
     * The three left and three right demi values are read back to back and printed as two triples.
     */
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short leftXn1;
    public short leftXn2;
    public short leftXn3;
    public short rightXn1;
    public short rightXn2;
    public short rightXn3;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;
    /**
     * Only this class reads these three values, which follow rightAudi3 in the payload.
     */
    public short xnF1Check;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Copies the packet header into the inherited header fields, then consumes the payload through the
     * packet's own reader, advancing that same object.
     */
    public XnAudiCheckStatus(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5, so keep them in step.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        // This is the packet's own reader object, so after this constructor its position sits past
        // startEffectCheck.
        ShortReader reader = packet.payload;
        // Rewinding to 0 makes decoding start at the first payload value even if the same reader
        // was read before, for example by another status class.
        reader.position = 0;
        volt = reader.readShort();
        current = reader.readShort();
        // Stored in reserved here, whereas the other two status classes discard this read. Either
        // way, later values are taken from the same positions.
        reserved = reader.readShort();
        onOffPhaCos = reader.readShort();
        phaAdjust = reader.readShort();
        cosAdjust = reader.readShort();
        passingEffect = reader.readShort();
        passingFlickersTimes = reader.readShort();
        leftDemi1 = reader.readShort();
        leftDemi2 = reader.readShort();
        leftDemi3 = reader.readShort();
        rightDemi1 = reader.readShort();
        rightDemi2 = reader.readShort();
        rightDemi3 = reader.readShort();
        demiAdjust = reader.readShort();
        demiEffect = reader.readShort();
        demiOnOffFollowCos = reader.readShort();
        leftXn1 = reader.readShort();
        leftXn2 = reader.readShort();
        leftXn3 = reader.readShort();
        rightXn1 = reader.readShort();
        rightXn2 = reader.readShort();
        rightXn3 = reader.readShort();
        hazardEffect = reader.readShort();
        // This one value uses readTwoBytes rather than readShort. Keep that when editing, because the
        // width of this read fixes where every later value is taken from.
        hazardFlickersTimes = reader.readTwoBytes();
        // From here on, values are read in the same order as XnAudiStatus up to rightAudi3.
        demiIsXn = reader.readShort();
        demiSpeed = reader.readShort();
        activeAudiStatus = reader.readShort();
        leftAudi1 = reader.readShort();
        leftAudi2 = reader.readShort();
        leftAudi3 = reader.readShort();
        rightAudi1 = reader.readShort();
        rightAudi2 = reader.readShort();
        rightAudi3 = reader.readShort();
        xnF1Check = reader.readShort();
        hazardNhayEffectCheck = reader.readShort();
        startEffectCheck = reader.readShort();
    }

    /**
     * Sets only the message id, so every value field declared here stays 0.
     */
    public XnAudiCheckStatus() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // Of the header values only headerResponseCode is printed, and reserved is stored but not included
        // in this text.
        StringBuilder sb = new StringBuilder();
        // The length in this heading is fixed text and does not come from headerPayloadLength.
        sb.append("WINNER_PRO_XN_AUDI_CHECK - NO_ACTIVEBH - length:38 - response_code:");
        // Each label that follows a formatter call is passed as that call's last argument instead
        // of being appended here. Reordering the output therefore means moving those arguments
        // too.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n volt: ");
        sb.append(volt);
        sb.append("\n curr: ");
        sb.append(current);
        sb.append("\n on_off_pha_cos: ");
        sb.append(onOffPhaCos);
        sb.append("\n pha_adjust: ");
        sb.append(phaAdjust);
        sb.append("\n cos_adjust: ");
        sb.append(cosAdjust);
        sb.append("\n passing_effect: ");
        sb.append(passingEffect);
        sb.append("\n passing_flickers_times: ");
        sb.append(passingFlickersTimes);
        sb.append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(demiEffect);
        sb.append("\n demi_on_off_follow_cos: ");
        sb.append(demiOnOffFollowCos);
        sb.append("\n left_xn: ");
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n hazard_effect: ");
        sb.append(hazardEffect);
        sb.append("\n hazard_flickers_times: ");
        sb.append(hazardFlickersTimes);
        sb.append("\n demi_is_xn: ");
        sb.append(demiIsXn);
        sb.append("\n demi_speed: ");
        sb.append(demiSpeed);
        sb.append("\n active_audi_status: ");
        sb.append(activeAudiStatus);
        sb.append("\n left_audi: ");
        TripleFormatter.appendTriplet(leftAudi1, leftAudi2, leftAudi3, sb, "\n right_audi: ");
        TripleFormatter.appendTriplet(rightAudi1, rightAudi2, rightAudi3, sb, "\n xn_f1_check: ");
        sb.append(xnF1Check);
        sb.append("\n hazard_nhay_effect_check: ");
        sb.append(hazardNhayEffectCheck);
        sb.append("\n start_effect_check: ");
        sb.append(startEffectCheck);
        return sb.toString();
    }
}
