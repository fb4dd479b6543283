/*
 * Maps a board type to its effect table; findEntry returns null for any type without an entry, and
 * that null tells callers to fall back on their built-in handling.
 */
package app.effect;

import java.util.HashMap;
import java.util.Map;

/**
 * The effect tables by board type. A board without an entry is handled by the app's built-in code
 * (the per-board status handling in MavlinkBleHandler and DeviceConfig, the per-board lists and
 * code remaps of the LED screens); only board types that code does not handle have an entry.
 */
public class EffectRepository {
    public static EffectRepository instance;

    /**
     * Keyed by board type and filled only by the constructor; findEntry reads it directly.
     */
    private final Map<Integer, EffectEntry> entries = new HashMap<>();

    public EffectRepository() {
        // Board 41 (Vario 2018 V2): its status is decoded (Vario2018V2Response) but has no
        // built-in handling.
        entries.put(41, new Vario2018V2Effects());
    }

    public EffectEntry findEntry(int boardType) {
        return entries.get(boardType);
    }
}
