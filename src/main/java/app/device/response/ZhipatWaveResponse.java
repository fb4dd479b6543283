/*
 * Decodes an eight-short response payload and renders it as labelled text with the response code
 * named. The packet constructor copies the header fields and pulls consecutive shorts from the
 * rewound payload. The no-argument constructor leaves every reading at 0. Layout and output match
 * ZhipatEx135Response apart from the heading name.
 */
package app.device.response;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

public class ZhipatWaveResponse extends SerializableStats {

    public short activeBh;
    public short volt;
    public short curr;
    public short startEffectCheck;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;

    /**
     * headerMsgId is always 5, and headerResponseCode holds the response code. The position reset starts reading
     * at the payload head, and the field order is the payload order.
     */
    public ZhipatWaveResponse(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // The payload reader is the packet's own, and the reads below leave it past the eighth
        // short.
        packet.payload.position = 0;
        this.activeBh = packet.payload.readShort();
        this.volt = packet.payload.readShort();
        this.curr = packet.payload.readShort();
        // startEffectCheck is the fourth short here, before phaAdjust, unlike the longer layouts
        // where it comes last.
        this.startEffectCheck = packet.payload.readShort();
        this.phaAdjust = packet.payload.readShort();
        this.cosAdjust = packet.payload.readShort();
        this.passingEffect = packet.payload.readShort();
        this.passingFlickersTimes = packet.payload.readShort();
    }

    /**
     * headerMsgId stays 5 and every reading stays 0.
     */
    public ZhipatWaveResponse() {
        this.headerMsgId = 5;
    }

    @Override
    public String toString() {
        // length:8 is fixed text, not headerPayloadLength.
        StringBuilder builder = new StringBuilder("ZHIPAT_WAVE - length:8 - response_code:");
        int code = this.headerResponseCode;
        StringBuilder codeText = new StringBuilder();
        // The label comes from an exact match: 235 NAK(, 234 ACK_DATA(, 237 ACK(, 236 TRANSFER(,
        // and otherwise RESPONSE_CODE_UnknownCode(.
        ResponseFormatter.appendHeader(codeText, (code == 235 ? "NAK(" : code == 234 ? "ACK_DATA(" : code == 237 ? "ACK(" : code == 236 ? "TRANSFER(" : "RESPONSE_CODE_UnknownCode("), code, ") ", builder);
        builder.append("\n activeBH: " + this.activeBh + "\n volt: " + this.volt + "\n curr: " + this.curr + "\n start_effect_check: " + this.startEffectCheck + "\n pha_adjust: " + this.phaAdjust + "\n cos_adjust: " + this.cosAdjust + "\n passing_effect: " + this.passingEffect + "\n passing_flickers_times: " + this.passingFlickersTimes);
        return builder.toString();
    }
}
