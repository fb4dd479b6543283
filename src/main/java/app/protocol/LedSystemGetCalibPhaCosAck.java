/*
 * Decodes the reply to a calibration pha/cos query and formats it as a log line. The packet
 * constructor copies the header fields from the packet, then reads two shorts from the start of
 * the payload. The no-argument form keeps headerMsgId 12 so both forms report the same id.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;
import app.text.MessageFormatter;

/** Reply carrying the calibration pha and cos values. */
public class LedSystemGetCalibPhaCosAck extends SerializableStats {
    public short calibCos;
    public short calibPha;

    /**
     * The reader's position is reset to 0 before the reads, so decoding starts at the payload's
     * first short wherever earlier use left it. Field order on the wire is pha then cos, which is
     * the reverse of the field declarations.
     */
    public LedSystemGetCalibPhaCosAck(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 12;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.calibPha = shortReader.read();
        this.calibCos = shortReader.read();
    }

    /**
     * Empty form with the same headerMsgId as the packet constructor. pha and cos stay 0.
     */
    public LedSystemGetCalibPhaCosAck() {
        this.headerMsgId = 12;
    }

    @Override
    public String toString() {
        return MessageFormatter.format(
                new StringBuilder("MAVLINK_MSG_ID_LED_SYSTEM_GET_CALIB_PHA_COS_ACK -boardIdLastByte:").append(this.headerSeq).append(" calib_pha:").append(this.calibPha).append(" calib_cos:"),
                this.calibCos, "");
    }
}
