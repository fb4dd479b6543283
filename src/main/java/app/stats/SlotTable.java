package app.stats;

/**
 * Slot table
 */
public class SlotTable {
	/**
	 * The slots array starts with 256 null entries (1 << 8), and count and capacity start at 0.
	 */
	public int count = 0;

	public int capacity = 0;

	/** slots array */
	public Slot[] slots = new Slot[1 << 8];
}
