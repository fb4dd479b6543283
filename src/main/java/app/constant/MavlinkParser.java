/*
 * Process-wide holder of the one frame being assembled from BLE chunks; its fields start at zero
 * and null, which is exactly what reset restores.
 */
package app.constant;

import app.stats.SerializableStats;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** The frame being assembled from BLE chunks, shared by the process. */
public class MavlinkParser {
    public static MavlinkParser instance;

    /** 2 while a frame is in progress, 3 when a decoded message is ready. */
    public int state;
    public byte[] buffer;
    public int expectedLength;
    /** Frame start. */
    public final byte frameStart = (byte) 0xFB;
    /** Response codes that start a reply frame: ACK_DATA, NAK and ACK. */
    public final byte ackDataCode = (byte) 234;
    /**
     * (byte) 235 is stored as -21, so compare it with raw received bytes, not with unsigned ints.
     */
    public final byte nakCode = (byte) 235;
    public final byte ackCode = (byte) 237;
    public SerializableStats packet;

    public MavlinkParser(DefaultConstructorMarker marker) {
    }

    public void reset() {
        state = 0;
        buffer = null;
        expectedLength = 0;
        packet = null;
    }
}
