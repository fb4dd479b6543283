/*
 * Decodes a payload into nine public shorts and formats them with a named response code. The
 * packet constructor copies header values, fixes the message id at 5, rewinds the packet's reader
 * and reads the fields in declaration order, discarding one read before phaAdjust. toString maps
 * codes 234 to 237 to names and otherwise prints an unknown-code tag.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class AirbladeProResponse extends SerializableStats
{
    public short activeBH;
    public short volt;
    public short current;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiAdjust;
    public short demiEffect;

    public AirbladeProResponse(MavlinkPacket packet) {
        headerSeq = packet.seq;
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // Resetting the shared reader to 0 makes each construction start at the payload's first
        // value, whatever was read from it before.
        reader.position=0;
        activeBH	= reader.readShort();
        volt	= reader.readShort();
        current	= reader.readShort();
        // this value is skipped; the next read overwrites it
        phaAdjust = reader.readShort();

        phaAdjust	= reader.readShort();
        cosAdjust	= reader.readShort();
        passingEffect	= reader.readShort();
        passingFlickersTimes	= reader.readShort();
        demiAdjust	= reader.readShort();
        demiEffect	= reader.readShort();

    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("AIRBLADE_PRO - length:10 - response_code:");
        // A code of 235 is written as "NAK(235) " and a code of 99 as
        // "RESPONSE_CODE_UnknownCode(99) ". The scratch builder only collects that text before it
        // is copied into sb.
        ResponseFormatter.appendHeader(new StringBuilder(), headerResponseCode
                ==234
                ? "ACK_DATA("
                : headerResponseCode
                ==235
                ? "NAK("
                : headerResponseCode
                ==236
                ? "TRANSFER("
                :headerResponseCode
                ==237
                ?"ACK("
                :"RESPONSE_CODE_UnknownCode("
        , headerResponseCode, ") ", sb);
        sb.append("\n activeBH: ");
        sb.append(this.activeBH);
        sb.append("\n volt: ");
        sb.append(this.volt);
        sb.append("\n curr: ");
        sb.append(this.current);
        sb.append("\n pha_adjust: ");
        sb.append(this.phaAdjust);
        sb.append("\n cos_adjust: ");
        sb.append(this.cosAdjust);
        sb.append("\n passing_effect: ");
        sb.append(this.passingEffect);
        sb.append("\n passing_flickers_times: ");
        sb.append(this.passingFlickersTimes);
        sb.append("\n demi_adjust: ");
        sb.append(this.demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(this.demiEffect);


        return sb.toString();
    }

    /**
     * Empty instance: only headerMsgId is set, and every data field keeps its default 0.
     */
    public AirbladeProResponse() {
        headerMsgId = 5;
    }
}
