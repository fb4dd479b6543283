/*
 * Reports whether the running platform is API level 26 or later, reading Build.VERSION.SDK_INT on
 * every call.
 */
package platform;

import android.os.Build;

/**
 * Platform feature checks by API level.
 */
public final class PlatformVersion {
    /**
     * Instant apps are known to the package manager from API 26 (O) on.
     */
    public static boolean supportsInstantApps() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
