/*
 * Holds four attribute resource ids from the app's R class in a fixed order.
 */
package app.util2;

import com.dalnolio.iled.android.R;

public final class ResourceIds {
    public static final int[] attrIds = new int[]{R.attr.displayHexadecimal, R.attr.pref_showAsHex, R.attr.pref_saveAsHex, R.attr.writeTimeout};
}
