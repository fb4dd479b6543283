/*
 * Decodes a negative pairing reply holding one error short and renders it with its response code
 * named. The packet constructor copies the header and reads the error from the start of the
 * payload. The no-argument form keeps the same headerMsgId 1 with error 0.
 */
package app.protocol;

import app.device.response.ResponseFormatter;
import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Negative pairing reply with an error code. */
public class LedSystemPairNak extends SerializableStats {
    /**
     * The first short of the payload. It stays 0 in the no-argument form.
     */
    public short error;

    public LedSystemPairNak() {
        this.headerMsgId = 1;
    }

    /**
     * headerMsgId 1 is shared with the other pairing messages. The payload holds one short, read from
     * its start into error.
     */
    public LedSystemPairNak(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 1;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.error = shortReader.read();
    }

    @Override
    public String toString() {
        // The same 234 to 237 mapping as the pairing acknowledgements. For example, 235 gives
        // "NAK(" and 0 keeps "RESPONSE_CODE_UnknownCode(". The error value comes after the header
        // text.
        String codeName = "RESPONSE_CODE_UnknownCode(";
        StringBuilder sb = new StringBuilder("MAVLINK_MSG_ID_LED_SYSTEM_PAIR_NAK - response_code:");
        int resultCode = this.headerResponseCode;
        StringBuilder codeText = new StringBuilder();
        switch (resultCode) {
            case 237:
                codeName = "ACK(";
                break;
            case 236:
                codeName = "TRANSFER(";
                break;
            case 235:
                codeName = "NAK(";
                break;
            case 234:
                codeName = "ACK_DATA(";
                break;
        }
        ResponseFormatter.appendHeader(codeText, codeName, resultCode, ") ", sb);
        sb.append(" error:");
        sb.append(this.error);
        return sb.toString();
    }
}
