/*
 * Represents payload-free acknowledgements for the active-audi, audi, xn and stop-xn settings,
 * chosen by variant. The constructor copies seq and response code and sets a headerMsgId per
 * variant, then calls readPayload. readPayload only rewinds the reader and reads nothing. toString
 * returns a fixed label per variant, and variant 3 uses the default label.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Empty acknowledgements for the active-audi, audi, xn and stop-xn settings. */
public class LedSystemSetActiveAck extends SerializableStats {
    /**
     * Chooses headerMsgId in the constructor and the label in toString. The two switches must
     * agree on which variant is which.
     */
    public final int variant;

    /**
     * Variant 1 gives headerMsgId 57, 2 gives 51, 3 gives 61, and any other variant gives 10. Only
     * variant 3 stores 0 in headerPayloadLength instead of the packet's payloadLength.
     */
    public LedSystemSetActiveAck(MavlinkPacket mavlinkPacket, int variantId) {
        this.variant = variantId;
        if (variantId != 1) {
            if (variantId != 2) {
                if (variantId != 3) {
                    this.headerSeq = mavlinkPacket.seq;
                    this.headerMsgId = 10;
                    this.headerResponseCode = mavlinkPacket.responseCode;
                    this.headerPayloadLength = mavlinkPacket.payloadLength;
                    readPayload(mavlinkPacket.payload);
                    return;
                }
                this.headerSeq = mavlinkPacket.seq;
                // The value 61 matches the msgId that LedSystemSetEffectMsg sends from its default
                // branch, the stop-xn effect request.
                this.headerMsgId = 61;
                this.headerResponseCode = mavlinkPacket.responseCode;
                this.headerPayloadLength = 0;
                readPayload(mavlinkPacket.payload);
                return;
            }
            this.headerSeq = mavlinkPacket.seq;
            this.headerMsgId = 51;
            this.headerResponseCode = mavlinkPacket.responseCode;
            this.headerPayloadLength = mavlinkPacket.payloadLength;
            readPayload(mavlinkPacket.payload);
            return;
        }
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 57;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        readPayload(mavlinkPacket.payload);
    }

    /**
     * No fields are decoded. Every branch only sets position to 0, so the payload contents are
     * never read.
     */
    public void readPayload(ShortReader shortReader) {
        switch (this.variant) {
            case 0:
                shortReader.position = 0;
                return;
            case 1:
                shortReader.position = 0;
                return;
            case 2:
                shortReader.position = 0;
                return;
            default:
                shortReader.position = 0;
                return;
        }
    }

    @Override
    public String toString() {
        // Variant 3 has no case of its own and prints the default SET_STOP_XN_EFFECT_ACK label.
        // That fits its headerMsgId 61.
        switch (this.variant) {
            case 0:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_ACTIVE_AUDI_LED_FPV_ACK";
            case 1:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_AUDI ";
            case 2:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_XN_ACK ";
            default:
                return "SET_STOP_XN_EFFECT_ACK ";
        }
    }
}
