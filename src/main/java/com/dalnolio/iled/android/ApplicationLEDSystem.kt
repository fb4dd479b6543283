/*
 * Sets up process-wide state when the application starts. It wraps the base context through the
 * locale helper, records in AppState whether the package is debuggable, enables Timber debug
 * logging only in that case, and creates the BLE, request and sync singletons if they are still
 * missing. It also observes the process lifecycle, so AppState.inBackground follows whether the
 * app is in the foreground and the BLE connection is dropped whenever the whole app leaves the
 * foreground.
 */
package com.dalnolio.iled.android

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.constant.AppState
import app.constant.AppSyncManager
import app.locale.LocaleHelper
import app.net.RequestClient
import app.ble.BleManager
import com.zeugmasolutions.localehelper.LocaleHelperApplicationDelegate
import timber.log.Timber

class ApplicationLEDSystem : Application(), LifecycleObserver {
    val localeAppDelegate = LocaleHelperApplicationDelegate()
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrapContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.wrapContext(this)
    }

    override fun onCreate() {
        super.onCreate()

        AppState.isDebuggable = try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_DEBUGGABLE
            // bit is set in flags.
            0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (AppState.isDebuggable) {
            // Plant the debug tree into the logging forest, then log a marker line
            Timber.plant(Timber.DebugTree())
            Timber.d("CUDEM")
        }
        // Existing instances are kept, so each singleton is built at most once from this method.
        if (BleManager.instance == null) BleManager.instance = BleManager(this)
        if (RequestClient.instance == null) RequestClient.instance = RequestClient(this)
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP shortly
        // after the last one stops, which drives the two handlers below.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        if (AppSyncManager.instance == null) AppSyncManager.instance = AppSyncManager(this)
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        AppState.inBackground = false
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        AppState.inBackground = true
        // The non-null assertion relies on onCreate having set BleManager.instance before
        // registering this observer.
        BleManager.instance!!.disconnect()
    }
}
