/*
 * Little-endian byte buffer with separate write and read cursors. put calls advance the
 * ByteBuffer's own position, while reads use absolute gets at the position field, so reading never
 * moves the write point.
 */
package app.io;

import java.nio.ByteBuffer;

/**
 * Payload bytes of one Mavlink frame. Writes append at the buffer's position; reads walk
 * {@link #position} from the start, so a payload can be decoded more than once.
 */
public class ShortReader {
    public final ByteBuffer buffer;

    /** Read cursor. */
    public int position;

    public ShortReader(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
    }

    /** Reads the next byte as an unsigned value. */
    public short readShort() {
        // The & 0xFF keeps the value unsigned, so byte 0xF0 reads as 240 rather than -16. Reading
        // at or past capacity throws IndexOutOfBoundsException.
        return (short) (buffer.get(position++) & 0xFF);
    }

    /** Reads the next two bytes, low byte first. */
    public short readTwoBytes() {
        int low = readShort();
        // Bytes 0x34 then 0x12 give 0x1234; results above 0x7FFF wrap negative in the short.
        return (short) (low | readShort() << 8);
    }

    /** The names some decoders read the same values by. */
    public short readOneByte() {
        return readShort();
    }

    public short read() {
        return readShort();
    }

    /** Appends one byte. */
    public void putShort(short value) {
        buffer.put((byte) value);
    }

    /** Appends two bytes, low byte first. */
    public void writeReversed(short value) {
        buffer.put((byte) value);
        // The shift by 8 moves the high byte down, and the cast keeps only that byte.
        buffer.put((byte) (value >> 8));
    }

    public void put(byte value) {
        buffer.put(value);
    }
}
