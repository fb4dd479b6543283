/*
 * Loads a string array resource through the fragment's resources and throws if it is null, with
 * str as the expression text in the message.
 */
package app.led;

import kotlin.jvm.internal.Intrinsics;

public final class StringArrays {
    public static String[] stringArray(LedSettingsFragment ledSettingsFragment, int i, String str) {
        String[] stringArray = ledSettingsFragment.getResources().getStringArray(i);
        Intrinsics.checkNotNullExpressionValue(stringArray, str);
        return stringArray;
    }
}
