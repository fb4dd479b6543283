/*
 * One class plays many unrelated roles, chosen by the constructor used. Each constructor fixes
 * kind and payload, and each method casts payload to the type its role needs: a
 * ContentProviderSource for readAll, a FileStore for the directory getters, or a preferences
 * object for getFlag. A method called on a holder built for another role therefore fails with
 * ClassCastException. Apart from the static instance, the only mutable state is payload, which
 * registerBreadcrumbHandler can replace after construction.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalnolio.iled.android.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.analytics.EventLogger;
import app.analytics.EventReceiver;
import app.breadcrumbs.BreadcrumbHandler;
import app.breadcrumbs.BreadcrumbRegistrar;
import androidx.collection.ArrayMap;
import app.connector.AnalyticsBridge;
import app.feature.PlayServicesChecker;
import app.files.DirectoryProvider;
import app.measurement.ContentProviderSource;
import app.measurement.SettingsV3Transform;
import app.measurement.ValueSource;
import app.model.SettingItem;
import app.persistence.FileStore;
import app.provider.ProviderSourceImpl;
import app.settings.DefaultSettingsTransform;

import org.json.JSONException;
import org.json.JSONObject;

public class DataHolder implements ValueSource, EventReceiver, BreadcrumbRegistrar, EventLogger, DirectoryProvider {
    public static volatile DataHolder instance;

    // Selects the role this holder plays; the type of payload depends on it.
    public final int kind;
    public Object payload;

    /**
     * Each cursor row maps column 0 to column 1. A null cursor or zero rows gives an empty
     * immutable map.
     */
    @Override
    public Object readAll() {
        ContentProviderSource source = (ContentProviderSource) payload;
        Cursor query = source.resolver.query(source.uri, ContentProviderSource.PROJECTION, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows use a compact ArrayMap. More rows use a HashMap sized to the count
            // with load factor 1.0, so 300 rows fit without a resize.
            Map map = count <= 256 ? new ArrayMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                map.put(query.getString(0), query.getString(1));
            }
            return map;
        } finally {
            // The cursor is closed even when reading a row throws.
            query.close();
        }
    }

    /**
     * Stores the handler in payload, replacing whatever the constructor put there; logEvent reads
     * it back from that same field.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        this.payload = breadcrumbHandler;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Sends "$A$:" followed by the event's JSON as a breadcrumb. A null payload drops the event,
     * and a serialization failure is logged as a warning rather than thrown.
     */
    @Override
    public void logEvent(String eventName, Bundle bundle) {
        BreadcrumbHandler breadcrumbHandler = (BreadcrumbHandler) payload;
        if (breadcrumbHandler != null) {
            try {
                breadcrumbHandler.handleBreadcrumb("$A$:" + eventToJson(eventName, bundle));
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Copies every bundle entry into a parameters object. For example, name "open" with a bundle
     * holding id=5 gives "name":"open" and "parameters":{"id":5}.
     */
    public static String eventToJson(String eventName, Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        json.put("name", eventName);
        json.put("parameters", params);
        return json.toString();
    }


    /**
     * settings_version 3 selects SettingsV3Transform and any other value DefaultSettingsTransform,
     * so version 2 uses the default. Both receive payload cast to SettingsV3Transform, which
     * requires the SettingsV3Transform constructor. A missing settings_version throws
     * JSONException.
     */
    public ProviderSourceImpl parseSettings(JSONObject json) throws JSONException {
        return (json.getInt("settings_version") != 3 ? new DefaultSettingsTransform(3) : new SettingsV3Transform(3))
                .buildSettings((SettingsV3Transform) this.payload, json);
    }
    public DataHolder(SettingsV3Transform timeProvider) {
        this.kind = 11;
        this.payload = timeProvider;
    }

    /**
     * Each directory getter needs a holder built from a FileStore and returns the matching
     * FileStore field.
     */
    @Override
    public File getReportsDir() {
        return ((FileStore) payload).reportsDir;
    }

    @Override
    public File getNativeDir() {
        return ((FileStore) payload).nativeDir;
    }

    public DataHolder(FileStore fileStore) {
        this.kind = 12;
        this.payload = fileStore;
    }

    /**
     * Needs a holder from the AnalyticsBridge constructor and passes "clx" as the bridge's first
     * argument.
     */
    @Override
    public void logCrashlyticsEvent(String eventName, Bundle bundle) {
        ((AnalyticsBridge) payload).logEvent("clx", eventName, bundle);
    }
    public DataHolder(AnalyticsBridge analytics) {
        this.kind = 9;
        this.payload = analytics;
    }

    @Override
    public File getSessionDir() {
        return ((FileStore) payload).sessionDir;
    }


    @Override
    public File getLogsDir() {
        return ((FileStore) payload).logsDir;
    }

    @Override
    public File getMetadataDir() {
        return ((FileStore) payload).metadataDir;
    }

    @Override
    public File getDeviceDir() {
        return ((FileStore) payload).deviceDir;
    }

    public DataHolder(ContentProviderSource source) {
        this.kind = 7;
        this.payload = source;
    }

    /**
     * Picks an empty container by kind: 1 gives an ArrayDeque, 4 an ArrayList, 8 and 10 leave
     * payload null, and every other value a HashSet.
     */
    public DataHolder(int holderKind) {
        this.kind = holderKind;
        if (holderKind != 1) {
            if (holderKind != 4) {
                if (holderKind != 8) {
                    if (holderKind != 10) {
                        this.payload = new HashSet();
                    }
                    return;
                }
                return;
            }
            this.payload = new ArrayList();
            return;
        }
        this.payload = new ArrayDeque();
    }
    public DataHolder(Field field) {
        this.kind = 13;
        this.payload = field;
    }

    /**
     * A null payload, an absent key or any error while reading gives false; errors are also
     * logged.
     */
    public boolean getFlag(String flagKey) {
        try {
            SharedPreferences sharedPreferences = (SharedPreferences) payload;
            if (sharedPreferences == null) {
                return false;
            }
            return sharedPreferences.getBoolean(flagKey, false);
        } catch (Throwable th) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", th);
            return false;
        }
    }

    /**
     * Needs a Set payload, as the int constructor builds for kinds other than 1, 4, 8 and 10. The
     * result is a read-only view of the live set, so later additions show through.
     */
    public Set<LibraryVersionBase> getLibraryVersions() {
        synchronized ((Set) payload) {
            return Collections.unmodifiableSet((Set) payload);
        }
    }

    /**
     * Points payload at another installed package's preferences file. If that package is absent or
     * any step throws, payload stays null and getFlag returns false.
     */
    public DataHolder(Context context) {
        this.kind = 6;
        try {
            boolean gmsValid = PlayServicesChecker.verified;
            Context packageContext = null;
            try {
                packageContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException unused) {
                packageContext = null;
            }
            SharedPreferences sharedPreferences = null;
            if (packageContext != null) {
                sharedPreferences = packageContext.getSharedPreferences("google_ads_flags", 0);
            }
            this.payload = sharedPreferences;
        } catch (Throwable th) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", th);
            this.payload = null;
        }
    }

    /**
     * Overwrites the summary of the SettingItem at position in the ArrayList payload; an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public void setEntryText(int position, String entryText) {
        SettingItem settingItem = (SettingItem) ((ArrayList) payload).get(position);
        settingItem.summary = entryText;
    }

    /**
     * Kind 5 keeps the view's cellSectionName child as a TextView, which is null if there is no
     * such child. Any other kind keeps the view's overlay.
     */
    public DataHolder(View view, int holderKind) {
        this.kind = holderKind;
        if (holderKind != 5) {
            this.payload = view.getOverlay();
            return;
        }
        View sectionName = view.findViewById(R.id.cellSectionName);
        this.payload = (TextView) sectionName;
    }

}
