/*
 * Turns settings JSON into a ProviderSourceImpl; SettingsV3Transform implements it and also serves
 * as the clock argument.
 */
package app.measurement;

import app.provider.ProviderSourceImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the settings holder from the settings JSON. The clock gives the time the settings
 * expire from.
 */
public interface SettingsTransform {
    ProviderSourceImpl buildSettings(SettingsV3Transform clock, JSONObject json) throws JSONException;
}
