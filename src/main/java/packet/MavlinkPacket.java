/*
 * Assembles a frame to send: callers set the header fields and fill the payload, then call build,
 * which lays out the bytes and appends a checksum.
 */
package packet;

import app.io.ShortReader;
import app.protocol.CrcAccumulator;

/**
 * One Mavlink frame: STX 0xFB, payload length, component id, board id (seq), message id,
 * response code, the payload and an X.25 checksum over bytes 1..5+length and crcExtra.
 */
public class MavlinkPacket {
    public static final int STX = 0xFB;

    public final int payloadLength;
    public int compId;
    public int seq;
    public int msgId;
    public int responseCode;
    public int crcExtra;
    public final ShortReader payload;

    public MavlinkPacket(int payloadLength) {
        this.payloadLength = payloadLength;
        this.payload = new ShortReader(payloadLength);
    }

    /** Writes the whole frame, checksum last (low byte first). */
    public byte[] build() {
        // Six header bytes, the payload, then two checksum bytes: a 4-byte payload gives 12 bytes,
        // with the checksum at 10 and 11.
        byte[] frame = new byte[payloadLength + 8];
        frame[0] = (byte) STX;
        frame[1] = (byte) payloadLength;
        // The casts keep the low 8 bits, so a seq of 256 goes out as 0.
        frame[2] = (byte) compId;
        frame[3] = (byte) seq;
        frame[4] = (byte) msgId;
        frame[5] = (byte) responseCode;
        System.arraycopy(payload.buffer.array(), 0, frame, 6, payloadLength);
        CrcAccumulator crc = new CrcAccumulator();
        // Starts at 1 so STX is left out of the checksum.
        for (int i = 1; i < payloadLength + 6; i++) {
            crc.crcAccumulate(frame[i]);
        }
        crc.crcAccumulate(crcExtra);
        frame[payloadLength + 6] = (byte) crc.crc;
        frame[payloadLength + 7] = (byte) (crc.crc >> 8);
        return frame;
    }
}
