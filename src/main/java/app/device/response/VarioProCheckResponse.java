package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

/**
 * Decoded VARIO_PRO_CHECK reply. It holds 32 signed 16-bit payload values in wire order, plus
 * header values from the packet copied into the inherited fields.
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
     * The header goes into inherited fields: command into hits, systemId into evictions and
     * sequence into loads. misses is always 5, and toString prints evictions as the response code.
     */
    public VarioProCheckResponse(MavlinkPacket packet) {
        super();
        super.hits = packet.seq;
        super.misses = 5;
        super.evictions = packet.responseCode;
        super.loads = packet.payloadLength;

        ShortReader bf_receive = packet.payload;
        // The reader belongs to the packet, so rewinding lets the same packet be decoded more than
        // once. After construction its position sits past the last field read.
        bf_receive.position = 0;

        // Each assignment takes the next value, so the order of these lines is the payload layout.
        // Moving or dropping one line shifts every later field.
        activeBh = bf_receive.readShort();
        volt = bf_receive.readShort();
        curr = bf_receive.readShort();
        reserved = bf_receive.readShort();
        onOffPhaCos = bf_receive.readShort();

        phaAdjust = bf_receive.readShort();
        cosAdjust = bf_receive.readShort();
        passingEffect = bf_receive.readShort();
        passingFlickersTimes = bf_receive.readShort();
        leftDemi1 = bf_receive.readShort();

        leftDemi2 = bf_receive.readShort();
        leftDemi3 = bf_receive.readShort();
        rightDemi1 = bf_receive.readShort();
        rightDemi2 = bf_receive.readShort();

        rightDemi3 = bf_receive.readShort();
        demiAdjust = bf_receive.readShort();
        demiEffect = bf_receive.readShort();
        demiOnOffFollowCos = bf_receive.readShort();
        leftXn1 = bf_receive.readShort();

        leftXn2 = bf_receive.readShort();
        leftXn3 = bf_receive.readShort();
        rightXn1 = bf_receive.readShort();

        rightXn2 = bf_receive.readShort();
        rightXn3 = bf_receive.readShort();
        xnStayOn = bf_receive.readShort();
        hazardEffect = bf_receive.readShort();
        // Only this field uses readTwoBytes. The readShort calls after it continue from wherever
        // it leaves the position.
        hazardFlickersTimes = bf_receive.readTwoBytes();

        demiIsXn = bf_receive.readShort();
        demiSpeed = bf_receive.readShort();
        xnEffect = bf_receive.readShort();

        hazardNhayEffectCheck = bf_receive.readShort();
        startEffectCheck = bf_receive.readShort();
    }

    /**
     * All payload fields stay 0 here. Only misses is set, matching the value the parsing
     * constructor uses.
     */
    public VarioProCheckResponse() {
        misses = 5;
    }

    @Override
    public String toString() {
        // The length in this header is fixed text and does not follow the number of reads in the
        // constructor.
        final StringBuilder sb = new StringBuilder("VARIO_PRO_CHECK - length:33 - response_code:");
        ByteFormatter.appendByte(evictions, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n on_off_pha_cos: ").append(onOffPhaCos)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        // The last argument is the label of the value appended next, so reordering the output
        // means moving that label along with it.
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n left_xn: ");
        TripleFormatter.appendTriplet(leftXn1, leftXn2, leftXn3, sb, "\n right_xn: ");
        TripleFormatter.appendTriplet(rightXn1, rightXn2, rightXn3, sb, "\n xn_stay_on: ");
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
