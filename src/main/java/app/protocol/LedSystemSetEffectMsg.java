/*
 * Builds effect-setting requests that carry two values, effect and times, with the message kind
 * chosen by variant. The int constructor sets headerMsgId. The caller then assigns effect and
 * times and calls createRequest, which writes a zero short followed by the two values into a new
 * packet. toString labels the two values differently per variant, because the same fields stand
 * for different settings.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

/** Effect-setting requests with two values, selected by variant. */
public class LedSystemSetEffectMsg extends SerializableStats {
    /**
     * The first value after the leading zero. toString prints it as hazard_effect, xn_stay_on,
     * kind, stop_effect or stop_xn_effect depending on variant.
     */
    public short effect;
    public final int variant;
    /**
     * The second value. Variants 0 and 3 write it with writeReversed, and the other variants write
     * it with putShort.
     */
    public short times;

    /**
     * Variant 1 gives headerMsgId 52, 2 gives 55, 3 gives 54, 4 gives 61, and any other variant gives
     * 53. Each value equals the msgId that createRequest sends for that variant, so keep the two
     * in step.
     */
    public LedSystemSetEffectMsg(int variantId) {
        this.variant = variantId;
        if (variantId != 1) {
            if (variantId != 2) {
                if (variantId != 3) {
                    if (variantId != 4) {
                        this.headerMsgId = 53;
                        return;
                    }
                    this.headerMsgId = 61;
                    return;
                }
                this.headerMsgId = 54;
                return;
            }
            this.headerMsgId = 55;
            return;
        }
        this.headerMsgId = 52;
    }

    /**
     * Every request starts with a zero short, followed by effect and then times, with boardId as the
     * sequence number. Any variant other than 0 to 3 falls through to the default and sends msgId
     * 61.
     */
    public MavlinkPacket createRequest(int boardId) {
        // The msgId and crcExtra pairs are 53/52 for variant 0, 52/76 for variant 1, 55/76 for
        // variant 2, 54/76 for variant 3, and 61/52 for the default. Each reply class matches on
        // these msgIds, so a change here must also be made there.
        switch (this.variant) {
            case 0:
                // Variants 0 and 3 send times through writeReversed and allocate 4 instead of 3.
                // Keep the capacity in step with the writes.
                MavlinkPacket hazardRequest = new MavlinkPacket(4);
                hazardRequest.compId = 0;
                hazardRequest.seq = boardId;
                hazardRequest.msgId = 53;
                hazardRequest.crcExtra = 52;
                hazardRequest.payload.putShort((short) 0);
                hazardRequest.payload.putShort(this.effect);
                hazardRequest.payload.writeReversed(this.times);
                return hazardRequest;
            case 1:
                MavlinkPacket xnEffectRequest = new MavlinkPacket(3);
                xnEffectRequest.compId = 0;
                xnEffectRequest.seq = boardId;
                // msgId 52 is the headerMsgId that LedSystemSetWarrantyAck variant 2 uses for the
                // xn-effect acknowledgement.
                xnEffectRequest.msgId = 52;
                xnEffectRequest.crcExtra = 76;
                xnEffectRequest.payload.putShort((short) 0);
                xnEffectRequest.payload.putShort(this.effect);
                xnEffectRequest.payload.putShort(this.times);
                return xnEffectRequest;
            case 2:
                MavlinkPacket phaCosKindRequest = new MavlinkPacket(3);
                phaCosKindRequest.compId = 0;
                phaCosKindRequest.seq = boardId;
                // msgId 55 matches the set pha cos kind acknowledgement. toString prints effect
                // and times as kind and on_off_time here.
                phaCosKindRequest.msgId = 55;
                phaCosKindRequest.crcExtra = 76;
                phaCosKindRequest.payload.putShort((short) 0);
                phaCosKindRequest.payload.putShort(this.effect);
                phaCosKindRequest.payload.putShort(this.times);
                return phaCosKindRequest;
            case 3:
                MavlinkPacket stopEffectRequest = new MavlinkPacket(4);
                stopEffectRequest.compId = 0;
                stopEffectRequest.seq = boardId;
                stopEffectRequest.msgId = 54;
                stopEffectRequest.crcExtra = 76;
                stopEffectRequest.payload.putShort((short) 0);
                stopEffectRequest.payload.putShort(this.effect);
                stopEffectRequest.payload.writeReversed(this.times);
                return stopEffectRequest;
            // Variants 4 and up land here, with capacity 3 and three putShort calls.
            default:
                MavlinkPacket stopXnEffectRequest = new MavlinkPacket(3);
                stopXnEffectRequest.compId = 0;
                stopXnEffectRequest.seq = boardId;
                stopXnEffectRequest.msgId = 61;
                stopXnEffectRequest.crcExtra = 52;
                stopXnEffectRequest.payload.putShort((short) 0);
                stopXnEffectRequest.payload.putShort(this.effect);
                stopXnEffectRequest.payload.putShort(this.times);
                return stopXnEffectRequest;
        }
    }

    @Override
    public String toString() {
        // Variants 1 and 2 print transmit_status:0 as fixed text. This mirrors the zero short that
        // createRequest writes first, not a field.
        switch (this.variant) {
            case 0:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_HAZARD_EFFECT -boardIdLastByte:" + this.headerSeq + " hazard_effect:" + this.effect + " hazard_flickers_times:" + this.times;
            case 1:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_XN_EFFECT - transmit_status:0 xn_stay_on:" + this.effect + " xn_follow_audi:" + this.times;
            case 2:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_PHA_COS_KIND - transmit_status:0 kind:" + this.effect + " on_off_time:" + this.times;
            case 3:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_STOP_EFFECT - boardIdLastByte:" + this.headerSeq + " stop_effect:" + this.effect + " stop_times:" + this.times;
            default:
                return "SET_STOP_XN_EFFECT - boardIdLastByte:" + this.headerSeq + " stop_xn_effect:" + this.effect + " passing_sole:" + this.times;
        }
    }
}
