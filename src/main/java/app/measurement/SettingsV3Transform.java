/*
 * Builds a ProviderSourceImpl from settings JSON by reading its version, cache duration and
 * expiry; the ProviderBase, DataItem and ProviderState parts are always new and empty.
 */
package app.measurement;

import app.provider.ProviderBase;
import app.provider.ProviderSourceImpl;
import app.provider.ProviderState;

import data.DataItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads settings of version 3. It also serves as the clock the expiry is counted from.
 */
public class SettingsV3Transform implements SettingsTransform {
    public final int kind;

    public SettingsV3Transform(int kind) {
        this.kind = kind;
    }

    /**
     * Wall-clock milliseconds. buildSettings calls it on its clock argument, which need not be
     * this instance.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * cache_duration is in seconds (3600 when absent). expires_at, when given, wins over the time
     * counted from the clock.
     */
    @Override
    public ProviderSourceImpl buildSettings(SettingsV3Transform clock, JSONObject json) throws JSONException {
        // Defaults to 0 when the key is absent.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        // For example, a clock at 1,000,000 ms and a cache_duration of 60 give 1,060,000. The
        // 1000L keeps the multiplication in long, so large durations cannot overflow an int.
        long expiresAt = json.has("expires_at") ? json.getLong("expires_at") : clock.currentTimeMillis() + cacheDuration * 1000L;
        return new ProviderSourceImpl(expiresAt, new ProviderBase(), new DataItem(), new ProviderState(), settingsVersion, cacheDuration);
    }
}
