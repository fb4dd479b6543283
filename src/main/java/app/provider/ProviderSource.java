package app.provider;

import data.DataItem;

/**
 * Provider source
 */
public interface ProviderSource {
	/**
	 * Get the first value
	 */
	DataItem getFirst();

	/**
	 * Get the second value
	 */
	ProviderState getSecond();
}
