package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

/**
 * EXCITER_PRO_CHECK reply with 24 values. It differs from the Vario check in three ways: the
 * fourth value is xnFollowAudi, there are no xn triples or xnStayOn, and demiIsXn is read before
 * hazardEffect.
 */
public class ExciterProCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short xnFollowAudi;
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
    public short demiIsXn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiSpeed;
    public short xnEffect;
    public short hazardNhayEffectCheck;
    public short startEffectCheck;

    /**
     * Header mapping as in every response here: command to hits, systemId to evictions, sequence
     * to loads, and misses fixed at 5.
     */
    public ExciterProCheckResponse(MavlinkPacket packet) {
        super();
        super.hits = packet.seq;
        super.misses = 5;
        super.evictions = packet.responseCode;
        super.loads = packet.payloadLength;

        ShortReader bf_receive = packet.payload;
        // Rewinding the packet's own reader makes decoding start at the first value even if the
        // payload was read before.
        bf_receive.position = 0;
        // The read order is the wire layout, so a single moved line misassigns every field after
        // it.
        activeBh = bf_receive.readShort();
        volt = bf_receive.readShort();
        curr = bf_receive.readShort();
        xnFollowAudi = bf_receive.readShort();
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
        demiIsXn = bf_receive.readShort();
        hazardEffect = bf_receive.readShort();
        // readTwoBytes is used only here, and the reads after it continue from the position it
        // leaves.
        hazardFlickersTimes = bf_receive.readTwoBytes();
        demiSpeed = bf_receive.readShort();
        xnEffect = bf_receive.readShort();
        hazardNhayEffectCheck = bf_receive.readShort();
        startEffectCheck = bf_receive.readShort();
    }

    /**
     * Payload fields keep their default of 0.
     */
    public ExciterProCheckResponse() {
        misses = 5;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EXCITER_PRO_CHECK - length:25 - response_code:");
        ByteFormatter.appendByte(evictions, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n xn_follow_audi: ").append(xnFollowAudi)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        // The print order differs from the read order: demi_is_xn is printed after
        // hazard_flickers_times, though it is read before hazard_effect.
        sb.append(demiAdjust)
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
