/*
 * Decodes a VARIO_PRO_CHECK reply and renders it as labelled text. The packet constructor copies
 * header values into inherited fields, rewinds the packet's payload reader and reads every value
 * in payload order. The first 28 reads follow VarioProResponse's order, but the fourth value is
 * kept in reserved instead of being dropped. After demiIsXn it reads demiSpeed, xnEffect,
 * hazardNhayEffectCheck and startEffectCheck. toString prints the values in read order, with
 * triples handed to TripleFormatter.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

/**
 * Decoded VARIO_PRO_CHECK reply. It holds 32 payload values in wire order: 31 unsigned bytes and a
 * two-byte, low-byte-first hazardFlickersTimes, plus header values from the packet copied into the inherited fields.
 */
public class VarioProCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    // read from the payload but not printed
    public short reserved;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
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
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short demiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * The header goes into inherited fields: seq into headerSeq, responseCode into headerResponseCode and
     * payloadLength into headerPayloadLength. headerMsgId is always 5, and toString prints headerResponseCode as the response code.
     */
    public VarioProCheckResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;

        // The reader is the packet's own object, so setting position to 0 starts decoding at the
        // payload's beginning and moves the packet's cursor along with every read.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // Reads are strictly sequential, so this list of assignments is the payload layout; a line
        // out of place shifts every later field.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        curr = payloadReader.readShort();
        // VarioProResponse, VarioProAudiResponse and WinnerLiteCheckResponse discard this slot,
        // but here it is stored. It has to be read either way so that onOffPhaCos lands on the
        // fifth slot.
        reserved = payloadReader.readShort();
        onOffPhaCos = payloadReader.readShort();

        phaAdjust = payloadReader.readShort();
        cosAdjust = payloadReader.readShort();
        passingEffect = payloadReader.readShort();
        passingFlickersTimes = payloadReader.readShort();
        leftDemi1 = payloadReader.readShort();

        leftDemi2 = payloadReader.readShort();
        leftDemi3 = payloadReader.readShort();
        rightDemi1 = payloadReader.readShort();
        rightDemi2 = payloadReader.readShort();

        rightDemi3 = payloadReader.readShort();
        demiAdjust = payloadReader.readShort();
        demiEffect = payloadReader.readShort();
        demiOnOffFollowCos = payloadReader.readShort();
        // The left Xn triple starts right after demiOnOffFollowCos, with three slots per side, as
        // with the demi triples.
        leftXn1 = payloadReader.readShort();

        leftXn2 = payloadReader.readShort();
        leftXn3 = payloadReader.readShort();
        rightXn1 = payloadReader.readShort();

        rightXn2 = payloadReader.readShort();
        rightXn3 = payloadReader.readShort();
        xnStayOn = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // Only this field uses readTwoBytes. The readShort calls after it continue from wherever
        // it leaves the position.
        hazardFlickersTimes = payloadReader.readTwoBytes();

        demiIsXn = payloadReader.readShort();
        // The last four reads, demiSpeed through startEffectCheck, are the same tail
        // ExciterProCheckResponse reads after hazardFlickersTimes.
        demiSpeed = payloadReader.readShort();
        xnEffect = payloadReader.readShort();

        hazardNhayEffectCheck = payloadReader.readShort();
        startEffectCheck = payloadReader.readShort();
    }

    /**
     * All payload fields stay 0 here. Only headerMsgId is set, matching the value the parsing
     * constructor uses.
     */
    public VarioProCheckResponse() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:33 counts 31 readShort calls, reserved included, plus 2 for the one readTwoBytes
        // call.
        final StringBuilder sb = new StringBuilder("VARIO_PRO_CHECK - length:33 - response_code:");
        // The label passed to ByteFormatter is activeBh's, so the next chain starts with
        // activeBh's value.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n on_off_pha_cos: ").append(onOffPhaCos)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        // Each TripleFormatter call takes one side's three values and the label of the value that
        // follows it.
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n left_xn: ");
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n xn_stay_on: ");
        // After the Xn triples, the values print in read order through start_effect_check.
        sb.append(xnStayOn)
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
