/*
 * Decodes a WINNER_LITE reply into 14 short fields and renders them with a named response code.
 * The packet constructor copies the header, rewinds the payload and reads fifteen values,
 * discarding the fourth. hazardFlickersTimes is the only value read with readTwoBytes. toString
 * maps the code to a label with a switch, hands it to ResponseFormatter and appends the fields in
 * read order. This reply has no triplet values.
 */
package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class WinnerLiteResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short onOffPhaCos;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;
    public short demiAdjust;
    public short demiEffect;
    public short demiOnOffFollowCos;
    public short hazardEffect;
    public short hazardFlickersTimes;
    public short demiIsXn;

    /**
     * Header values go into the inherited header fields, and headerMsgId is set to 5, as in the other
     * replies.
     */
    public WinnerLiteResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        // Rewinding makes the reads start from the first payload value, and the cursor is left
        // after the last read.
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
        // The fourth value is read and dropped so that onOffPhaCos is taken from the fifth place.
        // Removing this call would shift every field after it by one value.
        mavlinkPacket.payload.readShort();
        this.onOffPhaCos = mavlinkPacket.payload.readShort();
        this.phaAdjust = mavlinkPacket.payload.readShort();
        this.cosAdjust = mavlinkPacket.payload.readShort();
        this.passingEffect = mavlinkPacket.payload.readShort();
        this.passingFlickersTimes = mavlinkPacket.payload.readShort();
        // No left or right demi values are read in this reply, so demiAdjust follows
        // passingFlickersTimes directly.
        this.demiAdjust = mavlinkPacket.payload.readShort();
        this.demiEffect = mavlinkPacket.payload.readShort();
        this.demiOnOffFollowCos = mavlinkPacket.payload.readShort();
        this.hazardEffect = mavlinkPacket.payload.readShort();
        // Read with readTwoBytes, unlike the shorts around it. Changing it shifts where demiIsXn is
        // read from.
        this.hazardFlickersTimes = mavlinkPacket.payload.readTwoBytes();
        this.demiIsXn = mavlinkPacket.payload.readShort();
    }

    /**
     * Payload fields stay zero; only headerMsgId is set.
     */
    public WinnerLiteResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in the heading is literal text, not headerPayloadLength.
        StringBuilder builder = new StringBuilder("WINNER_LITE - length:16 - response_code:");
        int code = this.headerResponseCode;
        StringBuilder codeBuilder = new StringBuilder();
        // name of the response code, followed by its numeric value
        String codeName;
        // Codes 234 to 237 map to named labels and anything else maps to the unknown label. For
        // example, 237 gives ACK( ahead of the number.
        switch (code) {
            case 234:
                codeName = "ACK_DATA(";
                break;
            case 235:
                codeName = "NAK(";
                break;
            case 236:
                codeName = "TRANSFER(";
                break;
            case 237:
                codeName = "ACK(";
                break;
            default:
                codeName = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        // codeBuilder is created empty above and is used only in this call.
        ResponseFormatter.appendHeader(codeBuilder, codeName, code, ") ", builder);
        return builder
                .append("\n activeBH: ").append(this.activeBh)
                .append("\n volt: ").append(this.volt)
                .append("\n curr: ").append(this.curr)
                .append("\n on_off_pha_cos: ").append(this.onOffPhaCos)
                .append("\n pha_adjust: ").append(this.phaAdjust)
                .append("\n cos_adjust: ").append(this.cosAdjust)
                .append("\n passing_effect: ").append(this.passingEffect)
                .append("\n passing_flickers_times: ").append(this.passingFlickersTimes)
                .append("\n demi_adjust: ").append(this.demiAdjust)
                .append("\n demi_effect: ").append(this.demiEffect)
                .append("\n demi_on_off_follow_cos: ").append(this.demiOnOffFollowCos)
                .append("\n hazard_effect: ").append(this.hazardEffect)
                .append("\n hazard_flickers_times: ").append(this.hazardFlickersTimes)
                .append("\n demi_is_xn: ").append(this.demiIsXn)
                .toString();
    }
}
