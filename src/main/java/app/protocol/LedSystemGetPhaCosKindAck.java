/*
 * Decodes the reply that reports the pha cos kind and its on/off time, and formats both for
 * logging. The packet constructor copies the header from the packet and reads two shorts from the
 * payload start. headerMsgId 56 is shared with LedSystemMultiMsg variants 3 and 4.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;
import app.text.MessageFormatter;

/** Reply carrying the pha cos kind and its on/off time. */
public class LedSystemGetPhaCosKindAck extends SerializableStats {
    public short kind;
    public short onOffTime;

    /**
     * Payload order is kind, then onOffTime. The reader is rewound first, so both values come from
     * the payload's opening shorts.
     */
    public LedSystemGetPhaCosKindAck(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 56;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.kind = shortReader.read();
        this.onOffTime = shortReader.read();
    }

    /**
     * Empty form that shares headerMsgId 56 with the packet constructor.
     */
    public LedSystemGetPhaCosKindAck() {
        this.headerMsgId = 56;
    }

    @Override
    public String toString() {
        return MessageFormatter.format(
                new StringBuilder("MAVLINK_MSG_ID_LED_SYSTEM_GET_PHA_COS_KIND_ACK kind:").append(this.kind).append(" on_off_time:"),
                this.onOffTime, "");
    }
}
