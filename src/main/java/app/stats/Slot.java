/*
 * Mutable record of a key, an offset and a length; key starts at -1, the other two at 0.
 */
package app.stats;

/**
 * Slot entry
 */
public class Slot {
	public int key = -1;

	public int offset = 0;

	public int length = 0;
}
