package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Empty acknowledgements for the check, demi-effect and pha cos kind settings. */
public class LedSystemSetPhaCosKindAck extends SerializableStats {
    public final int variant;

    /**
     * Variant 1 gives headerMsgId 50, 2 gives 55, and any other variant gives 60. seq, responseCode and
     * payloadLength are copied in every branch.
     */
    public LedSystemSetPhaCosKindAck(MavlinkPacket mavlinkPacket, int variantId) {
        this.variant = variantId;
        if (variantId != 1) {
            if (variantId != 2) {
                this.headerSeq = mavlinkPacket.seq;
                this.headerMsgId = 60;
                this.headerResponseCode = mavlinkPacket.responseCode;
                this.headerPayloadLength = mavlinkPacket.payloadLength;
                readPayload(mavlinkPacket.payload);
                return;
            }
            this.headerSeq = mavlinkPacket.seq;
            this.headerMsgId = 55;
            this.headerResponseCode = mavlinkPacket.responseCode;
            this.headerPayloadLength = mavlinkPacket.payloadLength;
            readPayload(mavlinkPacket.payload);
            return;
        }
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 50;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        readPayload(mavlinkPacket.payload);
    }

    /**
     * Nothing is read. Each branch only rewinds the reader.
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
        switch (this.variant) {
            case 0:
                return "MAVLINK_MSG_ID_LED_SYSTEM_GET_CHECK_ACK";
            case 1:
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_DEMI_EFFECT_ACK";
            default:
                // Variant 2's headerMsgId 55 matches the msgId that LedSystemSetEffectMsg variant 2
                // sends for set pha cos kind.
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_PHA_COS_KIND_ACK";
        }
    }
}
