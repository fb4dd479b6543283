/*
 * Holds one static table of six int constants in ascending order.
 */
package app.dragger;

public final class DraggerStyleables {

	public static final int[] ATTRS = new int[]{
			2130968966,
			2130968967,
			2130968968,
			2130969068,
			2130969478,
			2130969577
	};
}
