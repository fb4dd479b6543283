package app.stats;

import java.io.Serializable;

/**
 * Counters are plain public ints that subclasses inherit and serialize with the object.
 */
public abstract class SerializableStats implements Serializable {
	public int hits;

	public int misses;

	public int loads;

	public int evictions;
}
