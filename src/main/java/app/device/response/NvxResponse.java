/*
 * Decodes an NVX reply of eight short values and renders them with a named response code. The
 * packet constructor rewinds the payload and reads the eight values in declaration order, all with
 * readShort. toString picks a label for the response code with a switch, passes it to
 * ResponseFormatter and then appends the fields.
 */
package app.device.response;

import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class NvxResponse extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    public short startEffectCheck;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;

    /**
     * Copies the header into the inherited header fields, and headerMsgId is fixed at 5.
     */
    public NvxResponse(MavlinkPacket mavlinkPacket){
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        mavlinkPacket.payload.position = 0;
        this.activeBh = mavlinkPacket.payload.readShort();
        this.volt = mavlinkPacket.payload.readShort();
        this.curr = mavlinkPacket.payload.readShort();
        // Here the fourth value is kept as startEffectCheck. GsxResponse, RaiderCheckResponse and
        // R15V3Response read onOffPhaCos at this point, and WinnerLiteResponse, WinnerProResponse
        // and WinnerProXnAudiResponse read and discard it.
        this.startEffectCheck = mavlinkPacket.payload.readShort();
        this.phaAdjust = mavlinkPacket.payload.readShort();
        this.cosAdjust = mavlinkPacket.payload.readShort();
        this.passingEffect = mavlinkPacket.payload.readShort();
        this.passingFlickersTimes = mavlinkPacket.payload.readShort();

    }

    public NvxResponse(){
        this.headerMsgId = 5;
    }

    @Override
    public String toString(){
        // The length in the heading is fixed text and does not come from headerPayloadLength.
        StringBuilder builder = new StringBuilder("NVX - length:8 - response_code:");
        int code = this.headerResponseCode;
        StringBuilder codeBuilder = new StringBuilder();
        // name of the response code, followed by its numeric value
        String codeName;
        // Codes 234 to 237 each get a name, and any other value falls to the unknown label. For
        // example, a code of 235 yields the label NAK( ahead of the number.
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
        // codeBuilder is created empty just above and is used nowhere else in this method.
        ResponseFormatter.appendHeader(codeBuilder, codeName, code, ") ", builder);
        return builder
                .append("\n activeBH: ").append(this.activeBh)
                .append("\n volt: ").append(this.volt)
                .append("\n curr: ").append(this.curr)
                        .append("\n start_effect_check: ").append(this.startEffectCheck)
                        .append("\n pha_adjust: ").append(this.phaAdjust)
                        .append("\n cos_adjust: ").append(this.cosAdjust)
                        .append("\n passing_effect: ").append(this.passingEffect)
                        .append("\n passing_flickers_times: ").append(this.passingFlickersTimes)
                .toString();
    }
}
