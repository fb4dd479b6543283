/*
 * Represents payload-free acknowledgements for the active warranty, LED demi and xn-effect
 * settings, chosen by variant. The constructor copies the header fields from the packet, sets
 * headerMsgId by variant and calls readPayload. readPayload only rewinds the reader. toString
 * gives a fixed label per variant, and variant 2 takes the default label.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Empty acknowledgements for the warranty, demi and xn-effect settings. */
public class LedSystemSetWarrantyAck extends SerializableStats {
    /**
     * Drives both the headerMsgId chosen in the constructor and the label chosen in toString.
     */
    public final int variant;

    /**
     * Variant 1 gives headerMsgId 49, 2 gives 52, and any other variant gives 8. seq, responseCode and
     * payloadLength are copied the same way in every branch.
     */
    public LedSystemSetWarrantyAck(MavlinkPacket mavlinkPacket, int variantId) {
        this.variant = variantId;
        if (variantId != 1) {
            if (variantId != 2) {
                this.headerSeq = mavlinkPacket.seq;
                // Variant 0 gets headerMsgId 8, the msgId that LedSystemMultiMsg variant 7 sends
                // for the warranty request.
                this.headerMsgId = 8;
                this.headerResponseCode = mavlinkPacket.responseCode;
                this.headerPayloadLength = mavlinkPacket.payloadLength;
                readPayload(mavlinkPacket.payload);
                return;
            }
            this.headerSeq = mavlinkPacket.seq;
            this.headerMsgId = 52;
            this.headerResponseCode = mavlinkPacket.responseCode;
            this.headerPayloadLength = mavlinkPacket.payloadLength;
            readPayload(mavlinkPacket.payload);
            return;
        }
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 49;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        readPayload(mavlinkPacket.payload);
    }

    /**
     * Reads no fields. Each branch just sets the position back to 0, so the packet's payload is
     * left unread.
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
        // Variant 0 prints the warranty label and variant 1 the demi label. Every other value,
        // including 2, reaches the default xn-effect label.
        switch (this.variant) {
            case 0:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_ACTIVE_WARRANTY_ACK ";
            case 1:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_DEMI_ACK ";
            default:
                // Variant 2's headerMsgId 52 matches the msgId sent by LedSystemSetEffectMsg variant 1,
                // the xn-effect request.
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_XN_EFFECT_ACK";
        }
    }
}
