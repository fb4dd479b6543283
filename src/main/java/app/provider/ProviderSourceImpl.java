/*
 * Holds an item, a state, an id and a base reference, all set once in the constructor; the two
 * getters return the item and the state as given.
 */
package app.provider;

import data.DataItem;

/**
 * Provider source holding fixed values
 */
public class ProviderSourceImpl implements ProviderSource {

	public final DataItem first;
	public final ProviderState second;

	public final long id;
	public final ProviderBase base;

	public ProviderSourceImpl(long id, ProviderBase base, DataItem first, ProviderState second, final int settingsVersion, final int cacheDuration) {
		this.id = id;
		this.base = base;
		this.first = first;
		this.second = second;
	}

	@Override
	public DataItem getFirst() {
		return first;
	}

	@Override
	public ProviderState getSecond() {
		return second;
	}
}
