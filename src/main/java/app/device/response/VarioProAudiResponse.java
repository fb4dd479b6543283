package app.device.response;

import app.constant.HexFormatter;
import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

/**
 * VARIO_PRO_AUDI reply with 36 slots: the VARIO_PRO layout followed by demiSpeed, activeAudiStatus
 * and two audi triples.
 */
public class VarioProAudiResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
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
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;

    /**
     * Header mapping: command to hits, systemId to evictions, sequence to loads, and misses fixed
     * at 5. toString prints evictions as the response code.
     */
    public VarioProAudiResponse(MavlinkPacket packet) {
        super();
        super.hits = packet.seq;
        super.misses = 5;
        super.evictions = packet.responseCode;
        super.loads = packet.payloadLength;

        ShortReader bf_receive = packet.payload;
        // Rewinding the packet's reader makes parsing independent of earlier reads of the same
        // payload.
        bf_receive.position = 0;

        activeBh = bf_receive.readShort();
        volt = bf_receive.readShort();
        curr = bf_receive.readShort();

        // the fourth value is skipped
        bf_receive.readShort();
        // The discarded read above keeps this value in the fifth slot, so removing it shifts
        // everything below.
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
        // Only this field uses readTwoBytes, and the remaining reads continue from its position.
        hazardFlickersTimes = bf_receive.readTwoBytes();
        demiIsXn = bf_receive.readShort();

        // These eight values sit after demiIsXn, so any change to the earlier layout moves them
        // too.
        demiSpeed = bf_receive.readShort();
        activeAudiStatus = bf_receive.readShort();
        leftAudi1 = bf_receive.readShort();
        leftAudi2 = bf_receive.readShort();
        leftAudi3 = bf_receive.readShort();

        rightAudi1 = bf_receive.readShort();
        rightAudi2 = bf_receive.readShort();
        rightAudi3 = bf_receive.readShort();
    }

    /**
     * Payload fields stay 0, and only misses is set.
     */
    public VarioProAudiResponse() {
        misses = 5;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VARIO_PRO_AUDI - length:37 - response_code:");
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
                .append("\n active_audi_status: ").append(activeAudiStatus)
                .append("\n left_audi: ");
        // left_audi goes through TripleFormatter with the next label passed in.
        TripleFormatter.appendTriplet(leftAudi1, leftAudi2, leftAudi3, sb, "\n right_audi: ");
        // right_audi goes through HexFormatter.formatTriplet instead and ends the text, so no following
        // label is needed.
        sb.append(HexFormatter.formatTriplet(rightAudi1, rightAudi2, rightAudi3));
        return sb.toString();
    }
}
