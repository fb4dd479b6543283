/*
 * Decodes the WINNER_PRO_XN status payload into 26 short fields and prints them for logs. The
 * packet constructor copies the header from a MavlinkPacket, rewinds the packet's ShortReader and
 * takes 27 values in wire order, one of them skipped. The empty constructor leaves every field at
 * 0, and both constructors set message id 5. toString reads only the fields, never the reader, so
 * it gives the same text however often it is called.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

/**
 * Parsed view of the WINNER_PRO_XN payload, with values read in a fixed order from the packet's
 * reader. Every field is a Java short, so each holds -32768 to 32767 and prints signed.
 */
public class WinnerProXnResponse extends SerializableStats {
    /**
     * The field order here follows the read order below, which is the payload order.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    /**
     * toString prints the three left and the three right demi values as two triplets.
     */
    public short leftDemiFirst;
    public short leftDemiSecond;
    public short leftDemiThird;
    public short rightDemiFirst;
    public short rightDemiSecond;
    public short rightDemiThird;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    /**
     * The XN values are printed the same way, as two triplets, left then right.
     */
    public short leftXnFirst;
    public short leftXnSecond;
    public short leftXnThird;
    public short rightXnFirst;
    public short rightXnSecond;
    public short rightXnThird;
    /**
     * hazardEffect and hazardFlickersTimes come after the XN values in the payload.
     */
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    /**
     * Empty instance for filling by hand, with every field at 0. It sets headerMsgId to the same value
     * as the packet constructor, so both paths agree.
     */
    public WinnerProXnResponse() {
        super();
        // Without this, a hand-filled instance would keep whatever headerMsgId SerializableStats
        // starts with.
        this.headerMsgId = 5;
    }

    /**
     * Copies headerSeq, headerResponseCode and headerPayloadLength from the packet, then parses the payload. The read order is
     * the wire order. Each read moves the reader on, so reordering, adding or dropping a read
     * shifts every later field.
     */
    public WinnerProXnResponse(MavlinkPacket packet) {
        // A null packet throws here, before any field is set. Header values are taken as given, so
        // headerPayloadLength is not checked against the 27 values read.
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        ShortReader reader = packet.payload;
        // The reader belongs to the packet. Rewinding it makes parsing start at the first payload
        // value even if the reader was used before. Afterwards it is left past the last field.
        reader.position = 0;
        this.activeBh = reader.readShort();
        this.volt = reader.readShort();
        this.curr = reader.readShort();
        // This field is present in the payload but not kept
        reader.readShort();
        // onOffPhaCos is the fifth value, coming after the one skipped above.
        this.onOffPhaCos = reader.readShort();
        this.phaAdjust = reader.readShort();
        this.cosAdjust = reader.readShort();
        this.passingEffect = reader.readShort();
        this.passingFlickersTimes = reader.readShort();
        this.leftDemiFirst = reader.readShort();
        this.leftDemiSecond = reader.readShort();
        this.leftDemiThird = reader.readShort();
        this.rightDemiFirst = reader.readShort();
        this.rightDemiSecond = reader.readShort();
        this.rightDemiThird = reader.readShort();
        this.demiAdjust = reader.readShort();
        this.demiEffect = reader.readShort();
        this.demiOnOffFollowCos = reader.readShort();
        this.leftXnFirst = reader.readShort();
        this.leftXnSecond = reader.readShort();
        this.leftXnThird = reader.readShort();
        this.rightXnFirst = reader.readShort();
        this.rightXnSecond = reader.readShort();
        this.rightXnThird = reader.readShort();
        this.hazardEffect = reader.readShort();
        // This is read with readTwoBytes, not readShort. demiIsXn is read from wherever this leaves
        // the reader, so changing the width here moves it.
        this.hazardFlickersTimes = reader.readTwoBytes();
        this.demiIsXn = reader.readShort();
    }

    /**
     * headerSeq and headerPayloadLength are not printed, and the length in the text is the fixed
     * 28 rather than headerPayloadLength.
     */
    @Override
    public String toString() {
        // Each label is appended before its value, except where a formatter call writes the next
        // label after its own values.
        StringBuilder builder = new StringBuilder("WINNER_PRO_XN - length:28 - response_code:");
        // headerResponseCode is printed as the response code. The activeBH label is passed in with it, so
        // activeBh's value follows straight after.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n on_off_pha_cos: ");
        builder.append(this.onOffPhaCos);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        builder.append("\n left_demi: ");
        // The right_demi label is written only through this call, so a separate append of it would
        // print it twice.
        TripleFormatter.appendTriplet(this.leftDemiFirst, this.leftDemiSecond, this.leftDemiThird, builder, "\n right_demi: ");
        // The demi_adjust label comes from this call's last argument, so demiAdjust's value
        // follows it directly.
        TripleFormatter.appendTriplet(this.rightDemiFirst, this.rightDemiSecond, this.rightDemiThird, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n demi_on_off_follow_cos: ");
        builder.append(this.demiOnOffFollowCos);
        builder.append("\n left_xn: ");
        // Likewise, right_xn and hazard_effect come only from these two triplet calls.
        TripleFormatter.appendTriplet(this.leftXnFirst, this.leftXnSecond, this.leftXnThird, builder, "\n right_xn: ");
        TripleFormatter.appendTriplet(this.rightXnFirst, this.rightXnSecond, this.rightXnThird, builder, "\n hazard_effect: ");
        // The hazard_effect label was already written by the call above.
        builder.append(this.hazardEffect);
        builder.append("\n hazard_flickers_times: ");
        // hazardFlickersTimes prints as a signed short like the other fields, whatever width it
        // was read with.
        builder.append(this.hazardFlickersTimes);
        builder.append("\n demi_is_xn: ");
        builder.append(this.demiIsXn);
        return builder.toString();
    }
}
