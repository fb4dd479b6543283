/*
 * Decodes a WINNER_BACK reply into 15 short fields and renders them as labelled text. The packet
 * constructor copies header values into inherited fields, rewinds the packet's payload reader and
 * reads in payload order. This layout has no curr, puts xnFollowAudi third and calls readTwoBytes
 * twice, once for hazardFlickersTimes and once for stopTimes. The no-argument constructor sets
 * only the message id.
 */
package app.device.response;

import app.stats.SerializableStats;
import app.io.ShortReader;
import packet.MavlinkPacket;

public class WinnerBackResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short xnFollowAudi;
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiIsXn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short stopEffect;
    public short stopTimes;


    /**
     * Header mapping: seq to headerSeq, responseCode to headerResponseCode, payloadLength to headerPayloadLength, headerMsgId fixed
     * at 5.
     */
    public WinnerBackResponse(MavlinkPacket packet) {
        super();
        super.headerSeq = packet.seq;
        super.headerMsgId = 5;
        super.headerResponseCode = packet.responseCode;
        super.headerPayloadLength = packet.payloadLength;
        // The reader is the packet's own object, so the rewind starts decoding at position 0 and
        // the reads move the packet's cursor.
        ShortReader payloadReader = packet.payload;
        payloadReader.position = 0;

        // Reads are sequential with no seeks, so this order is the payload layout and a change
        // shifts every later field.
        activeBh = payloadReader.readShort();
        volt = payloadReader.readShort();
        xnFollowAudi = payloadReader.readShort();
        leftDemi1 = payloadReader.readShort();
        leftDemi2 = payloadReader.readShort();
        leftDemi3 = payloadReader.readShort();
        rightDemi1 = payloadReader.readShort();
        rightDemi2 = payloadReader.readShort();
        rightDemi3 = payloadReader.readShort();
        demiAdjust = payloadReader.readShort();
        demiIsXn = payloadReader.readShort();
        hazardEffect = payloadReader.readShort();
        // This and stopTimes are the two values read with readTwoBytes, with stopEffect read
        // between them.
        hazardFlickersTimes = payloadReader.readTwoBytes();
        stopEffect = payloadReader.readShort();
        // stopTimes is the final read of the payload.
        stopTimes = payloadReader.readTwoBytes();
    }

    public WinnerBackResponse() {
        headerMsgId = 5;
    }


    @Override
    public String toString() {
        // length:17 counts 11 readShort calls plus 2 for each of the two readTwoBytes calls.
        // Unlike the other responses here, this text puts response_code on its own line.
        final StringBuilder sb = new StringBuilder("WINNER_BACK - length:17\n response_code:");
        // ByteFormatter gets activeBh's label, so the next chain begins with activeBh's value.
        ByteFormatter.appendByte(headerResponseCode, sb, "\n activeBH: ");
        sb.append(activeBh)
                .append("\n volt: ").append(volt)
                .append("\n xn_follow_audi: ").append(xnFollowAudi)
                .append("\n left_demi: ");
        TripleFormatter.appendTriplet(leftDemi1, leftDemi2, leftDemi3, sb, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemi1, rightDemi2, rightDemi3, sb, "\n demi_adjust: ");
        sb.append(demiAdjust)
                .append("\n demi_is_xn: ").append(demiIsXn)
                .append("\n hazard_effect: ").append(hazardEffect)
                .append("\n hazard_flickers_times: ").append(hazardFlickersTimes)
                .append("\n stop_effect: ").append(stopEffect)
                .append("\n stop_times: ").append(stopTimes);
        return sb.toString();
    }

}
