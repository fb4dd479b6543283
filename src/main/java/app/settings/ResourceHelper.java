package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceHelper {
    public static String[] getStringArray(SettingFragment settingFragment, int id, String parameterName) {
        String[] stringArray = settingFragment.getResources().getStringArray(id);
        // A null array fails here, with parameterName as the message.
        Intrinsics.checkNotNullExpressionValue(stringArray, parameterName);
        return stringArray;
    }
}
