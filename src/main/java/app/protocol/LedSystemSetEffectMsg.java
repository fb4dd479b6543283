package app.protocol;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

/** Effect-setting requests with two values, selected by variant. */
public class LedSystemSetEffectMsg extends SerializableStats {
    public short effect;
    public final int variant;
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
        switch (this.variant) {
            case 0:
                // Variants 0 and 3 send times through writeReversed and allocate 4 instead of 3.
                // Keep the capacity in step with the writes.
                MavlinkPacket mavlinkPacket = new MavlinkPacket(4);
                mavlinkPacket.compId = 0;
                mavlinkPacket.seq = boardId;
                mavlinkPacket.msgId = 53;
                mavlinkPacket.crcExtra = 52;
                // This leading zero is what toString reports as transmit_status:0 for variants 1
                // and 2.
                mavlinkPacket.payload.putShort((short) 0);
                mavlinkPacket.payload.putShort(this.effect);
                mavlinkPacket.payload.writeReversed(this.times);
                return mavlinkPacket;
            case 1:
                MavlinkPacket mavlinkPacket2 = new MavlinkPacket(3);
                mavlinkPacket2.compId = 0;
                mavlinkPacket2.seq = boardId;
                mavlinkPacket2.msgId = 52;
                mavlinkPacket2.crcExtra = 76;
                mavlinkPacket2.payload.putShort((short) 0);
                mavlinkPacket2.payload.putShort(this.effect);
                mavlinkPacket2.payload.putShort(this.times);
                return mavlinkPacket2;
            case 2:
                MavlinkPacket mavlinkPacket3 = new MavlinkPacket(3);
                mavlinkPacket3.compId = 0;
                mavlinkPacket3.seq = boardId;
                mavlinkPacket3.msgId = 55;
                mavlinkPacket3.crcExtra = 76;
                mavlinkPacket3.payload.putShort((short) 0);
                mavlinkPacket3.payload.putShort(this.effect);
                mavlinkPacket3.payload.putShort(this.times);
                return mavlinkPacket3;
            case 3:
                MavlinkPacket mavlinkPacket4 = new MavlinkPacket(4);
                mavlinkPacket4.compId = 0;
                mavlinkPacket4.seq = boardId;
                mavlinkPacket4.msgId = 54;
                mavlinkPacket4.crcExtra = 76;
                mavlinkPacket4.payload.putShort((short) 0);
                mavlinkPacket4.payload.putShort(this.effect);
                mavlinkPacket4.payload.writeReversed(this.times);
                return mavlinkPacket4;
            default:
                MavlinkPacket mavlinkPacket5 = new MavlinkPacket(3);
                mavlinkPacket5.compId = 0;
                mavlinkPacket5.seq = boardId;
                mavlinkPacket5.msgId = 61;
                mavlinkPacket5.crcExtra = 52;
                mavlinkPacket5.payload.putShort((short) 0);
                mavlinkPacket5.payload.putShort(this.effect);
                mavlinkPacket5.payload.putShort(this.times);
                return mavlinkPacket5;
        }
    }

    @Override
    public String toString() {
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
