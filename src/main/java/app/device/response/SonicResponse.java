/*
 * Decodes a payload of 17 shorts into public fields and prints them with a named response code.
 * The packet constructor copies header values, sets the message id to 5, rewinds the packet's
 * reader and reads each field once in declaration order, taking the last one through readTwoBytes.
 * toString lists the fields in that order and prints each of the three left demi colour values on
 * its own line.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;
import app.io.ShortReader;

public class SonicResponse extends SerializableStats
{
    public short activeBH;
    public short volt;
    public short current;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short leftDemiR;
    public short leftDemiG;
    public short leftDemiB;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short demiSpeed;
    public short stopEffect;
    public short stopTimes;

    /**
     * The reader is the packet's own payload object, so parsing leaves its position after
     * stopTimes.
     */
    public SonicResponse(MavlinkPacket packet) {

        // header values from the packet
        headerSeq = packet.seq;
        // headerMsgId is 5 for this type whichever constructor runs.
        headerMsgId = 5;
        // headerResponseCode holds the packet's response code, and toString reads it back as that code.
        headerResponseCode = packet.responseCode;
        headerPayloadLength = packet.payloadLength;


        ShortReader reader = packet.payload;
        // Rewinding first means the fields come from the start of the payload even if it was read
        // before.
        reader.position=0;
        // Unlike several sibling types, onOffPhaCos is read just once here, so no value is dropped
        // between current and phaAdjust.
        activeBH	= reader.readShort();
        volt	= reader.readShort();
        current	= reader.readShort();
        onOffPhaCos	= reader.readShort();
        phaAdjust	= reader.readShort();
        cosAdjust	= reader.readShort();
        passingEffect	= reader.readShort();
        passingFlickersTimes	= reader.readShort();
        leftDemiR	= reader.readShort();
        leftDemiG	= reader.readShort();
        leftDemiB	= reader.readShort();
        demiAdjust	= reader.readShort();
        demiEffect	= reader.readShort();
        demiOnOffFollowCos	= reader.readShort();
        demiSpeed	= reader.readShort();
        stopEffect	= reader.readShort();
        // Only stopTimes is read as two bytes. Keep that if fields are reordered.
        stopTimes	= reader.readTwoBytes();
    }



    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // The length shown is a literal and is not derived from headerPayloadLength.
        sb.append("SONIC - length:18 - response_code:");
        // Codes 234, 235, 236 and 237 become ACK_DATA, NAK, TRANSFER and ACK; 236, for instance,
        // prints "TRANSFER(236) ". Any other code prints "RESPONSE_CODE_UnknownCode(" followed by
        // the number and ") ".
        ResponseFormatter.appendHeader(new StringBuilder(), headerResponseCode ==234
                ? "ACK_DATA("
                : headerResponseCode ==235
                ? "NAK("
                : headerResponseCode ==236
                ? "TRANSFER("
                :headerResponseCode ==237
                ?"ACK("
                :"RESPONSE_CODE_UnknownCode("
        , headerResponseCode, ") ", sb);
       sb.append("\n activeBH: ");
        sb.append(this.activeBH);
        sb.append("\n volt: ");
        sb.append(this.volt);
        sb.append("\n curr: ");
        sb.append(this.current);
        sb.append("\n on_off_pha_cos: ");
        sb.append(this.onOffPhaCos);
        sb.append("\n pha_adjust: ");
        sb.append(this.phaAdjust);
        sb.append("\n cos_adjust: ");
        sb.append(this.cosAdjust);
        sb.append("\n passing_effect: ");
        sb.append(this.passingEffect);
        sb.append("\n passing_flickers_times: ");
        sb.append(this.passingFlickersTimes);
        // Each colour value of the left demi set is printed under its own label rather than as a
        // grouped triplet.
        sb.append("\n left_demi_R: ");
        sb.append(this.leftDemiR);
        sb.append("\n left_demi_G: ");
        sb.append(this.leftDemiG);
        sb.append("\n left_demi_B: ");
        sb.append(this.leftDemiB);
        sb.append("\n demi_adjust: ");
        sb.append(this.demiAdjust);
        sb.append("\n demi_effect: ");
        sb.append(this.demiEffect);
        sb.append("\n demi_on_off_follow_cos: ");
        sb.append(this.demiOnOffFollowCos);
        sb.append("\n demi_speed: ");
        sb.append(this.demiSpeed);
        sb.append("\n stop_effect: ");
        sb.append(this.stopEffect);
        sb.append("\n stop_times: ");
        sb.append(this.stopTimes);

        return sb.toString();
    }

    /**
     * Empty instance: only headerMsgId is set, and every data field stays 0.
     */
    public SonicResponse() {
        headerMsgId = 5;
    }
}
