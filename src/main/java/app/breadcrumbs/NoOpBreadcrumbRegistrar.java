/*
 * Accepts no breadcrumb handler: registering one only logs, at debug level when the tag allows it,
 * that registration failed.
 */
package app.breadcrumbs;

import android.util.Log;

public class NoOpBreadcrumbRegistrar implements BreadcrumbRegistrar {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
