/*
 * Builds a provider source from settings JSON by reading only settings_version, which is 0 when
 * the key is absent. Every other part is a newly made default object. The expiry is set one hour
 * past the clock's current time.
 */
package app.settings;

import app.measurement.SettingsTransform;
import app.measurement.SettingsV3Transform;
import app.provider.ProviderBase;
import app.provider.ProviderSourceImpl;
import app.provider.ProviderState;

import data.DataItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads settings of any version but 3: only the version is taken from the JSON, everything else
 * is the default, cached for 3600 seconds from now.
 */
public class DefaultSettingsTransform implements SettingsTransform {
    public final int kind;

    public DefaultSettingsTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public ProviderSourceImpl buildSettings(SettingsV3Transform clock, JSONObject json) throws JSONException {
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = 3600;
        // The 1000L makes the product a long before it is added: 3600 * 1000 = 3,600,000 ms, so a
        // clock reading 5,000 gives an expiry of 3,605,000.
        long expiresAt = clock.currentTimeMillis() + cacheDuration * 1000L;
        // The same cacheDuration, 3600, is passed on as the last argument along with the expiry
        // that was derived from it.
        return new ProviderSourceImpl(expiresAt, new ProviderBase(), new DataItem(), new ProviderState(), settingsVersion, cacheDuration);
    }
}
