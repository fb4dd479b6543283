/*
 * Decodes a reply whose payload holds eight short values into public fields, and renders them with
 * a named response code. The packet constructor copies the header values, rewinds the packet's
 * reader and reads the eight values in a fixed order. The no-argument constructor leaves every
 * value at zero. toString looks up a name for the response code, then prints each field in read
 * order.
 */
package app.device.response;

import app.io.ShortReader;
import packet.MavlinkPacket;
import app.stats.SerializableStats;

public class WinnerV1Response extends SerializableStats {
    public short activeBh;
    public short volt;
    public short curr;
    /**
     * The fourth value read from the payload lands here, where the nineteen-value replies place
     * onOffPhaCos.
     */
    public short startEffectCheck;
    public short phaAdjust;
    public short cosAdjust;
    public short passingEffect;
    public short passingFlickersTimes;

    /**
     * Empty instance with every field at 0. headerMsgId matches the packet constructor.
     */
    public WinnerV1Response() {
        super();
        this.headerMsgId = 5;
    }

    /**
     * Copies headerSeq, headerResponseCode and headerPayloadLength, rewinds the packet's reader, then reads the eight values
     * in wire order. Each read moves the reader on.
     */
    public WinnerV1Response(MavlinkPacket packet) {
        this.headerSeq = packet.seq;
        this.headerMsgId = 5;
        this.headerResponseCode = packet.responseCode;
        this.headerPayloadLength = packet.payloadLength;
        // reader refers to the packet's own ShortReader, so the reset to 0 restarts reading at the
        // first value. The eight reads leave the packet's position just past the last one.
        ShortReader reader = packet.payload;
        reader.position = 0;
        this.activeBh = reader.readShort();
        this.volt = reader.readShort();
        this.curr = reader.readShort();
        this.startEffectCheck = reader.readShort();
        this.phaAdjust = reader.readShort();
        this.cosAdjust = reader.readShort();
        this.passingEffect = reader.readShort();
        this.passingFlickersTimes = reader.readShort();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("WINNER_V1 - length:8 - response_code:");
        int code = this.headerResponseCode;
        StringBuilder codeText = new StringBuilder();
        String name;
        // The name is chosen from four codes, 234 to 237. For example, 237 yields ACK(, and any
        // value outside that range gets the unknown-code name.
        switch (code) {
            case 234:
                name = "ACK_DATA(";
                break;
            case 235:
                name = "NAK(";
                break;
            case 236:
                name = "TRANSFER(";
                break;
            case 237:
                name = "ACK(";
                break;
            default:
                name = "RESPONSE_CODE_UnknownCode(";
                break;
        }
        // appendHeader receives the scratch codeText builder, the chosen name, the numeric code,
        // the closing text and the output builder. Because no field label is passed here, activeBH
        // is labelled by the separate append that follows.
        ResponseFormatter.appendHeader(codeText, name, code, ") ", builder);
        builder.append("\n activeBH: ");
        builder.append(this.activeBh);
        builder.append("\n volt: ");
        builder.append(this.volt);
        builder.append("\n curr: ");
        builder.append(this.curr);
        builder.append("\n start_effect_check: ");
        builder.append(this.startEffectCheck);
        builder.append("\n pha_adjust: ");
        builder.append(this.phaAdjust);
        builder.append("\n cos_adjust: ");
        builder.append(this.cosAdjust);
        builder.append("\n passing_effect: ");
        builder.append(this.passingEffect);
        builder.append("\n passing_flickers_times: ");
        builder.append(this.passingFlickersTimes);
        return builder.toString();
    }
}
