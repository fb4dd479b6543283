package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

/**
 * FUTURE_CHECK reply with 18 values. It has no fourth slot between curr and phaAdjust, and every
 * value is read with readShort.
 */
public class FutureCheckResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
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
    public short demiSpeed;
    public short startEffectCheck;

    /**
     * Header mapping: seq to hits, responseCode to evictions, payloadLength to loads, misses fixed
     * at 5.
     */
    public FutureCheckResponse(MavlinkPacket packet) {
        super();
        super.hits = packet.seq;
        super.misses = 5;
        super.evictions = packet.responseCode;
        super.loads = packet.payloadLength;

        ShortReader bf_receive = packet.payload;
        // Rewinding the shared reader makes the first read return activeBh.
        bf_receive.position = 0;

        activeBh = bf_receive.readShort();
        volt = bf_receive.readShort();
        curr = bf_receive.readShort();
        // phaAdjust is the fourth value here, one slot earlier than in the Vario and Exciter
        // layouts.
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
        demiSpeed = bf_receive.readShort();
        startEffectCheck = bf_receive.readShort();
    }

    /**
     * Payload fields stay 0.
     */
    public FutureCheckResponse() {
        misses = 5;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FUTURE_CHECK - length:18 - response_code:");
        ByteFormatter.appendByte(evictions, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n curr: ").append(curr)
                .append("\n pha_adjust: ").append(phaAdjust)
                .append("\n cos_adjust: ").append(cosAdjust)
                .append("\n passing_effect: ").append(passingEffect)
                .append("\n passing_flickers_times: ").append(passingFlickersTimes)
                .append("\n left_demi: ");
        // The last argument labels the value appended next, which is rightDemi1.
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust)
                .append("\n demi_effect: ").append(demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(demiOnOffFollowCos)
                .append("\n demi_speed ").append(demiSpeed)
                .append("\n start_effect_check ").append(startEffectCheck);
        return sb.toString();
    }
}
