/*
 * Runs package-manager lookups on one context and tells whether the app behind the current Binder
 * call is an instant app. get hands out one shared instance per application context.
 */
package ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import platform.PlatformVersion;

public class PackageHelper {
	public final Context context;

	public ApplicationInfo applicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public PackageInfo packageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getPackageInfo(packageName, flags);
	}

	public boolean isCallerInstantApp() {
		// A call from this app's own uid reuses the cached check in ViewUtils instead of a uid
		// name lookup.
		if (Binder.getCallingUid() == Process.myUid()) {
			return ViewUtils.isInstantApp(this.context);
		}

		if (PlatformVersion.supportsInstantApps()) {
			String name = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());

			// An unknown uid yields a null name; then, as without platform support, the answer is
			// false.
			if (name != null) {
				return this.context.getPackageManager().isInstantApp(name);
			}
		}

		return false;
	}

	public PackageHelper(Context context) {
		this.context = context;
	}

	public static PackageHelper instance;

	/**
	 * One helper over the application context, made again only when that context changes.
	 */
	public static synchronized PackageHelper get(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compared by reference, so only a different context object rebuilds the helper.
		if (instance == null || instance.context != appContext) {
			instance = new PackageHelper(appContext);
		}
		return instance;
	}
}
