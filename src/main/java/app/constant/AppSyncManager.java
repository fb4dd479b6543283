/*
 * Thin wrapper over one private SharedPreferences file named "AppSyncManager". The static instance
 * starts null and is not assigned here, so it must be set before others use it. setPassword relies
 * on CONNECTED_UUID having been saved first.
 */
package app.constant;

import android.content.Context;
import android.content.SharedPreferences;

/** Small key/value store kept in SharedPreferences (connected board address, board passwords). */
public final class AppSyncManager {
    public static AppSyncManager instance;

    public final SharedPreferences sharedPref;

    public AppSyncManager(Context context) {
        this.sharedPref = context.getSharedPreferences("AppSyncManager", Context.MODE_PRIVATE);
    }

    /** The stored string, or null when the key has none. */
    public String getValue(String key) {
        return this.sharedPref.getString(key, null);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        this.sharedPref.edit().putString(key, value).apply();
    }

    /** Stores the password under the address saved as CONNECTED_UUID, where sendPasswordChange looks it up. */
    public void setPassword(String password) {
        saveString(getValue("CONNECTED_UUID"), password);
    }

    /** Removes everything stored. */
    public void clear() {
        this.sharedPref.edit().clear().apply();
    }
}
