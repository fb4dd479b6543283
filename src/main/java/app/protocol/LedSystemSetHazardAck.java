/*
 * Represents payload-free acknowledgements for the hazard effect, the LED pha cos setting and the
 * stop effect, chosen by variant. The constructor copies seq, response code and payload length on
 * every branch and sets headerMsgId by variant. readPayload then rewinds the reader without
 * reading. toString returns a fixed label per variant.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Empty acknowledgements for the hazard, pha cos and stop-effect settings. */
public class LedSystemSetHazardAck extends SerializableStats {
    public final int variant;

    /**
     * Variant 1 gives headerMsgId 48, 2 gives 54, and any other variant gives 53. The values 53 and 54
     * match the msgIds that LedSystemSetEffectMsg sends for the hazard and stop effects.
     */
    public LedSystemSetHazardAck(MavlinkPacket mavlinkPacket, int variantId) {
        this.variant = variantId;
        if (variantId != 1) {
            if (variantId != 2) {
                this.headerSeq = mavlinkPacket.seq;
                this.headerMsgId = 53;
                this.headerResponseCode = mavlinkPacket.responseCode;
                this.headerPayloadLength = mavlinkPacket.payloadLength;
                readPayload(mavlinkPacket.payload);
                return;
            }
            this.headerSeq = mavlinkPacket.seq;
            this.headerMsgId = 54;
            this.headerResponseCode = mavlinkPacket.responseCode;
            this.headerPayloadLength = mavlinkPacket.payloadLength;
            readPayload(mavlinkPacket.payload);
            return;
        }
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 48;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        readPayload(mavlinkPacket.payload);
    }

    /**
     * Nothing is decoded. Each branch only resets position to 0, and variant 2 takes the default
     * branch.
     */
    public void readPayload(ShortReader shortReader) {
        switch (this.variant) {
            case 0:
                shortReader.position = 0;
                return;
            case 1:
                shortReader.position = 0;
                return;
            default:
                shortReader.position = 0;
                return;
        }
    }

    @Override
    public String toString() {
        // Variant 0 (headerMsgId 53) is the hazard acknowledgement. Variant 2 (headerMsgId 54)
        // falls to the stop-effect label, which matches its id. Labels have a trailing space
        // except the pha cos one.
        switch (this.variant) {
            case 0:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_HAZARD_EFFECT_ACK ";
            case 1:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_PHA_COS_ACK";
            default:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_STOP_EFFECT_ACK ";
        }
    }
}
