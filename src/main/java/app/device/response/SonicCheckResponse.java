/*
 * Decodes a check response payload into sixteen consecutive short readings and renders them as
 * labelled text with the response code named. The packet constructor copies header fields, rewinds
 * the shared payload reader and takes one short per field in declaration order. The no-argument
 * constructor keeps every reading at 0. Unlike the triplet-based classes, toString prints the
 * three left demi values on separate labelled lines.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

public class SonicCheckResponse extends SerializableStats {

    public short activeBh;
    public short volt;
    public short curr;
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
    public short startEffectCheck;

    /**
     * headerMsgId is always 5, and headerResponseCode holds the packet's response code. The position reset makes
     * parsing start at the payload head even after earlier reads.
     */
    public SonicCheckResponse(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // The reader is the packet's own object, and this constructor leaves it past the sixteenth
        // short. A later decode of the same payload depends on this rewind.
        packet.payload.position = 0;
        this.activeBh = packet.payload.readShort();
        this.volt = packet.payload.readShort();
        this.curr = packet.payload.readShort();
        this.onOffPhaCos = packet.payload.readShort();
        this.phaAdjust = packet.payload.readShort();
        this.cosAdjust = packet.payload.readShort();
        this.passingEffect = packet.payload.readShort();
        this.passingFlickersTimes = packet.payload.readShort();
        // leftDemiR, leftDemiG and leftDemiB are the ninth to eleventh shorts. demiAdjust follows
        // as the twelfth.
        this.leftDemiR = packet.payload.readShort();
        this.leftDemiG = packet.payload.readShort();
        this.leftDemiB = packet.payload.readShort();
        this.demiAdjust = packet.payload.readShort();
        this.demiEffect = packet.payload.readShort();
        this.demiOnOffFollowCos = packet.payload.readShort();
        this.demiSpeed = packet.payload.readShort();
        this.startEffectCheck = packet.payload.readShort();
    }

    /**
     * Keeps headerMsgId at 5 like the packet constructor, while every reading stays 0.
     */
    public SonicCheckResponse() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:16 is fixed text; it equals the number of shorts read, not headerPayloadLength.
        StringBuilder builder = new StringBuilder("SONIC_CHECK - length:16 - response_code:");
        int code = this.headerResponseCode;
        StringBuilder codeText = new StringBuilder();
        // The label is chosen by exact match on the code: 235 gives NAK(, 234 ACK_DATA(, 237 ACK(,
        // 236 TRANSFER(, and any other value RESPONSE_CODE_UnknownCode(. For example, 237 selects
        // ACK(. The raw code and the closing text are passed along with the label.
        ResponseFormatter.appendHeader(codeText, (code == 235 ? "NAK(" : code == 234 ? "ACK_DATA(" : code == 237 ? "ACK(" : code == 236 ? "TRANSFER(" : "RESPONSE_CODE_UnknownCode("), code, ") ", builder);
        builder.append("\n activeBH: " + this.activeBh + "\n volt: " + this.volt + "\n curr: " + this.curr + "\n on_off_pha_cos: " + this.onOffPhaCos + "\n pha_adjust: " + this.phaAdjust + "\n cos_adjust: " + this.cosAdjust + "\n passing_effect: " + this.passingEffect + "\n passing_flickers_times: " + this.passingFlickersTimes + "\n left_demi_R: " + this.leftDemiR + "\n left_demi_G: " + this.leftDemiG + "\n left_demi_B: " + this.leftDemiB + "\n demi_adjust: " + this.demiAdjust + "\n demi_effect: " + this.demiEffect + "\n demi_on_off_follow_cos: " + this.demiOnOffFollowCos + "\n demi_speed: " + this.demiSpeed + "\n start_effect_check: " + this.startEffectCheck);
        return builder.toString();
    }
}
