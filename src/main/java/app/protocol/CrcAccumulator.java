package app.protocol;

/** X.25 CRC accumulator used for MAVLink frames. */
public class CrcAccumulator {
    public static final int[] indexes = {1, 2, 3, 4, 48, 49};
    public static final int[] crcSeeds = {102, 188, 133, 31, 29, 135};

    /** Current CRC value. */
    public int crc;

    public CrcAccumulator() {
        // 0xFFFF is the X.25 start value, so use one accumulator per frame.
        this.crc = 0xFFFF;
    }

    /**
     * Folds one byte of the message into the CRC state.
     *
     * @param data byte to accumulate (low 8 bits used)
     */
    public void crcAccumulate(int data) {
        int low = data & 0xFF;
        int lowCrc = crc & 0xFF;
        int step = (lowCrc ^ low) & 0xFF;
        int highStep = (step ^ (step << 4 & 0xFF)) & 0xFF;
        int nibble = highStep >> 4 & 0xF;
        // Every term is below 0x10000, so crc stays a 16-bit value.
        crc = nibble ^ (highStep << 8) ^ (crc >> 8 & 0xFF) ^ (highStep << 3);
    }
}
