/*
 * Process-wide helper that binds to a service unless the target package is marked stopped.
 * getInstance creates one shared instance lazily with double-checked locking. bindService requires
 * a non-null context and delegates to bindIfNotStopped. That method reads the target package's
 * ApplicationInfo and refuses to bind, logging a warning and returning false, when FLAG_STOPPED is
 * set.
 */
package g3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ui.util.PackageHelper;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ConnectionTracker {
    /**
     * volatile is needed so the unlocked first check never sees a partly constructed instance.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    public final List<String> a = Collections.EMPTY_LIST;
    public final List<String> b = a;
    public final List<String> c = b;
    public final List<String> d = c;

    public static ConnectionTracker getInstance() {
        // The second check inside the lock stops two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    public final boolean bindIfNotStopped(Context context, Intent serviceIntent, ServiceConnection connection, int flags) {
        ComponentName serviceName = serviceIntent.getComponent();
        boolean stopped;
        // An intent without an explicit component skips the stopped check and is bound directly.
        if (serviceName != null) {
            String packageName = serviceName.getPackageName();
            try {
                // The package manager comes from the context held by PackageHelper, not from the
                // caller's context.
                ApplicationInfo appInfo = PackageHelper.get(context).context.getPackageManager().getApplicationInfo(packageName, 0);
                stopped = (appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0;
            } catch (PackageManager.NameNotFoundException ex) {
                // An unknown package is treated as not stopped, so binding is still attempted and
                // its result returned.
                stopped = false;
            }
        } else {
            stopped = false;
        }
        if (stopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        // The result is the platform's bindService result, passed through unchanged.
        return context.bindService(serviceIntent, connection, flags);
    }

    public boolean bindService(Context context, Intent serviceIntent, ServiceConnection connection, int flags) {
        Objects.requireNonNull(context);
        return bindIfNotStopped(context, serviceIntent, connection, flags);
    }
}
