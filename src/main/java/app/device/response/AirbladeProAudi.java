/*
 * Decodes one device response payload into seventeen short fields and renders them as labelled
 * text. The packet constructor copies sequence, response code and payload length into header
 * fields inherited from the superclass and fixes the message id at 5. It then rewinds the packet's
 * payload reader and reads eighteen values in wire order, dropping the fourth. toString lists the
 * response code and then every field under a snake_case label.
 */
package app.device.response;

import app.constant.HexFormatter;
import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class AirbladeProAudi extends SerializableStats {
    /**
     * Each field holds one payload value as a short; the constructor fills them in wire order,
     * which is not always the declaration order.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiEffect;
    public short demiAdjust;
    public short demiSpeed;
    public short activeAudiStatus;
    public short leftAudi1;
    public short leftAudi2;
    public short leftAudi3;
    public short rightAudi1;
    public short rightAudi2;
    public short rightAudi3;

    public AirbladeProAudi(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The reader is the packet's own payload object, so these reads move its position;
        // resetting to 0 first makes decoding start at the payload's first value, however far it
        // was read before.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        // this byte is read but not kept
        shortReader.readOneByte();
        this.phaAdjust = shortReader.readOneByte();
        this.cosAdjust = shortReader.readOneByte();
        this.passingEffect = shortReader.readOneByte();
        this.passingFlickersTimes = shortReader.readOneByte();
        // demiAdjust is read before demiEffect, the reverse of the declaration and print order;
        // these reads alone decide which value lands in which field.
        this.demiAdjust = shortReader.readOneByte();
        this.demiEffect = shortReader.readOneByte();
        this.demiSpeed = shortReader.readOneByte();
        this.activeAudiStatus = shortReader.readOneByte();
        this.leftAudi1 = shortReader.readOneByte();
        this.leftAudi2 = shortReader.readOneByte();
        this.leftAudi3 = shortReader.readOneByte();
        this.rightAudi1 = shortReader.readOneByte();
        this.rightAudi2 = shortReader.readOneByte();
        this.rightAudi3 = shortReader.readOneByte();
    }

    /**
     * Only headerMsgId is set, and decoded fields remain 0.
     */
    public AirbladeProAudi() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // The 18 in this header equals the reads below: three fields, one skipped value, then
        // fourteen more.
        StringBuilder builder = new StringBuilder("AIRBLADE_PRO_AUDI - length:18 - response_code:");
        // activeBh gets no label append of its own; its label is the last argument here and is
        // handed to the helper along with the response code.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_speed: ");
        builder.append(this.demiSpeed);
        builder.append("\n active_audi_status: ");
        builder.append(this.activeAudiStatus);
        builder.append("\n left_audi: ");
        // The helper call also takes the label of the next item, so right_audi is never appended
        // separately.
        TripleFormatter.appendTriplet(this.leftAudi1, this.leftAudi2, this.leftAudi3, builder, "\n right_audi: ");
        // The last triple has no label after it, so it is formatted and appended directly rather
        // than through TripleFormatter.
        builder.append(HexFormatter.formatTriplet(this.rightAudi1, this.rightAudi2, this.rightAudi3));
        return builder.toString();
    }
}
