/*
 * Decodes the single-value reply to the on/off pha cos 2-times query and formats it for logging.
 * The packet constructor copies seq, response code and payload length, then reads one short from
 * the start of the payload. Both constructors set headerMsgId 59, the same id that
 * LedSystemMultiMsg variant 2 sends as its request.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;
import app.text.MessageFormatter;

/** Reply carrying the on/off pha cos 2-times value. */
public class LedSystemGetOnOffPhaCos2TimesAck extends SerializableStats {
    public short onOffPhaCos2Times;

    /**
     * The position is rewound to 0 so the one read takes the payload's first short. Any extra
     * payload is ignored.
     */
    public LedSystemGetOnOffPhaCos2TimesAck(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 59;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.onOffPhaCos2Times = shortReader.read();
    }

    /**
     * Empty form with the same headerMsgId as the packet constructor. The value stays 0.
     */
    public LedSystemGetOnOffPhaCos2TimesAck() {
        this.headerMsgId = 59;
    }

    @Override
    public String toString() {
        return MessageFormatter.format(new StringBuilder("msg_led_system_get_on_off_pha_cos_2times_ack -boardIdLastByte:").append(this.headerSeq).append(" on_off_pha_cos_2times:"), this.onOffPhaCos2Times, "");
    }
}
