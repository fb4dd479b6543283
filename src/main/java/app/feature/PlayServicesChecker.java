/*
 * Checks whether the com.google.android.gms package is installed and whether its signing info
 * passes SignatureVerifier. The outcome is cached in static flags after the first call. Because
 * checked is set in finally, a missing package also stays cached as not verified.
 */
package app.feature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import ui.util.PackageHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class PlayServicesChecker {

    public static boolean verified;

    public static boolean checked;

    public static final AtomicBoolean warned;

    static {
        new AtomicBoolean();
        warned = new AtomicBoolean();
    }

    public static boolean isPlayServicesInstalled(Context context) {
        if (!checked) {
            try {
                // 64 is PackageManager.GET_SIGNATURES
                PackageInfo packageInfo = PackageHelper.get(context).context.getPackageManager().getPackageInfo("com.google.android.gms", 64);

                SignatureVerifier.init(context);

                // Verification holds only when the info is non-null, verify with false fails and
                // verify with true succeeds.
                if (packageInfo == null || SignatureVerifier.verify(packageInfo, false) || !SignatureVerifier.verify(packageInfo, true)) {
                    verified = false;
                } else {
                    verified = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("GooglePlayServicesUtil", "Cannot find Google Play services package name.", e);
            } finally {
                checked = true;
            }
        }
        // On any build type other than "user", this returns true whatever the cached check found.
        return verified || !"user".equals(Build.TYPE);
    }
}
