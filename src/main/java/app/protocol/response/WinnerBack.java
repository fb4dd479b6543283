/*
 * Decodes a fourteen-field response payload of shorts and formats it as labelled text. The packet
 * constructor copies the header values, rewinds the packet's payload reader to zero and reads in
 * wire order. The no-arg constructor leaves all payload fields at zero, and toString prints them
 * in read order through shared helpers.
 */
package app.protocol.response;

import app.device.response.TripleFormatter;
import app.device.response.ByteFormatter;
import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class WinnerBack extends SerializableStats {
    public short voltage;
    public short xnFollowAudi;
    public short leftDemiFirst;
    public short leftDemiSecond;
    public short leftDemiThird;
    public short rightDemiFirst;
    public short rightDemiSecond;
    public short rightDemiThird;
    public short demiAdjust;
    public short demiIsXn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short stopEffect;
    public short stopTimes;

    public WinnerBack(MavlinkPacket packet) {
        headerSeq = packet.seq;
        // Both constructors set headerMsgId to 5.
        headerMsgId = 5;
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // reader is the packet's own object, so this rewind also moves the packet's position.
        // Skipping it would start decoding wherever an earlier reader stopped.
        reader.position = 0;
        // No slot is skipped here: voltage and xnFollowAudi are the first two values.
        voltage = reader.readShort();
        xnFollowAudi = reader.readShort();
        leftDemiFirst = reader.readShort();
        leftDemiSecond = reader.readShort();
        leftDemiThird = reader.readShort();
        rightDemiFirst = reader.readShort();
        rightDemiSecond = reader.readShort();
        rightDemiThird = reader.readShort();
        demiAdjust = reader.readShort();
        demiIsXn = reader.readShort();
        hazardEffect = reader.readShort();
        // Read with readTwoBytes, as is stopTimes. Each later field starts where the previous read
        // leaves the reader.
        hazardFlickersTimes = reader.readTwoBytes();
        stopEffect = reader.readShort();
        stopTimes = reader.readTwoBytes();
    }

    public WinnerBack() {
        headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("WINNER_BACK - NO_ACTIVEBH - length:16 - response_code:");
        // The volt label is handed to appendByte, leaving the next line to append the value only.
        ByteFormatter.appendByte(headerResponseCode, append, "\n volt: ");
        append.append(voltage);
        append.append("\n xn_follow_audi: ");
        append.append(xnFollowAudi);
        append.append("\n left_demi: ");
        // The left triplet call writes the right_demi label and the right call writes demi_adjust,
        // which the return chain follows with its value.
        TripleFormatter.appendTriplet(leftDemiFirst, leftDemiSecond, leftDemiThird, append, "\n right_demi: ");
        TripleFormatter.appendTriplet(rightDemiFirst, rightDemiSecond, rightDemiThird, append, "\n demi_adjust: ");
        return append.append(demiAdjust).append("\n demi_is_xn: ").append(demiIsXn).append("\n hazard_effect: ").append(hazardEffect).append("\n hazard_flickers_times: ").append(hazardFlickersTimes).append("\n stop_effect: ").append(stopEffect).append("\n stop_times: ").append(stopTimes).toString();
    }
}
