/*
 * Decodes a twenty-five-byte device response payload into twenty-three short fields and renders
 * them as labelled text. The packet constructor copies sequence, response code and payload length
 * into inherited header fields and sets the message id to 5. It then rewinds the payload reader
 * and reads values in wire order: it skips the fourth, reads one two-byte value, and reads single
 * bytes for the rest. toString prints the response code, then every field in read order, with the
 * Demi and Xn groups as triples.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class VarioBasic extends SerializableStats {
    /**
     * Declared in the same order the constructor reads them, skipping the fourth value, which has
     * no field.
     */
    public short activeBh;
    public short volt;
    public short curr;
    public short leftDemi1;
    public short leftDemi2;
    public short leftDemi3;
    public short rightDemi1;
    public short rightDemi2;
    public short rightDemi3;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short leftXn1;
    public short leftXn2;
    public short leftXn3;
    public short rightXn1;
    public short rightXn2;
    public short rightXn3;
    public short xnStayOn;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;
    public short demiSpeed;

    public VarioBasic(MavlinkPacket mavlinkPacket) {
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // The packet's own reader is used, so its position is reset to 0 before decoding to start
        // at the payload's first value.
        ShortReader shortReader = mavlinkPacket.payload;
        shortReader.position = 0;
        this.activeBh = shortReader.readOneByte();
        this.volt = shortReader.readOneByte();
        this.curr = shortReader.readOneByte();
        // this byte is read but not kept
        shortReader.readOneByte();
        // Skipping the fourth value keeps leftDemi1 at the fifth position; removing that read
        // would shift every later field back by one.
        this.leftDemi1 = shortReader.readOneByte();
        this.leftDemi2 = shortReader.readOneByte();
        this.leftDemi3 = shortReader.readOneByte();
        this.rightDemi1 = shortReader.readOneByte();
        this.rightDemi2 = shortReader.readOneByte();
        this.rightDemi3 = shortReader.readOneByte();
        this.demiAdjust = shortReader.readOneByte();
        this.demiEffect = shortReader.readOneByte();
        this.demiOnOffFollowCos = shortReader.readOneByte();
        this.leftXn1 = shortReader.readOneByte();
        this.leftXn2 = shortReader.readOneByte();
        this.leftXn3 = shortReader.readOneByte();
        this.rightXn1 = shortReader.readOneByte();
        this.rightXn2 = shortReader.readOneByte();
        this.rightXn3 = shortReader.readOneByte();
        this.xnStayOn = shortReader.readOneByte();
        this.hazardEffect = shortReader.readOneByte();
        // The only two-byte read; demiIsXn and demiSpeed follow it two bytes after hazardEffect.
        this.hazardFlickersTimes = shortReader.readTwoBytes();
        this.demiIsXn = shortReader.readOneByte();
        // Twenty-three single reads, counting the skipped one, plus the two-byte read give the 25
        // in the toString header.
        this.demiSpeed = shortReader.readOneByte();
    }

    /**
     * Only headerMsgId is set, and decoded fields stay 0.
     */
    public VarioBasic() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VARIO_BASIC - length:25 - response_code:");
        // activeBh's label goes to the helper along with the response code, because its value is
        // appended next without one.
        ByteFormatter.appendByte(this.headerResponseCode, builder, "\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n left_demi: ");
        // Each triplet call ends with the following label, so right_demi and demi_adjust are not
        // appended separately.
        TripleFormatter.appendTriplet(this.leftDemi1, this.leftDemi2, this.leftDemi3, builder, "\n right_demi: ");
        TripleFormatter.appendTriplet(this.rightDemi1, this.rightDemi2, this.rightDemi3, builder, "\n demi_adjust: ");
        builder.append(this.demiAdjust);
        builder.append("\n demi_effect: ");
        builder.append(this.demiEffect);
        builder.append("\n demi_on_off_follow_cos: ");
        builder.append(this.demiOnOffFollowCos);
        builder.append("\n left_xn: ");
        // Same chaining for the Xn triples: right_xn and xn_stay_on come from these calls.
        TripleFormatter.appendTriplet(this.leftXn1, this.leftXn2, this.leftXn3, builder, "\n right_xn: ");
        TripleFormatter.appendTriplet(this.rightXn1, this.rightXn2, this.rightXn3, builder, "\n xn_stay_on: ");
        builder.append(this.xnStayOn);
        builder.append("\n hazard_effect: ");
        builder.append(this.hazardEffect);
        builder.append("\n hazard_flickers_times: ");
        builder.append(this.hazardFlickersTimes);
        builder.append("\n demi_is_xn: ");
        builder.append(this.demiIsXn);
        builder.append("\n demi_speed: ");
        builder.append(this.demiSpeed);
        return builder.toString();
    }
}
