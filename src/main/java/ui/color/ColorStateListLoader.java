/*
 * Resolves a ColorStateList for a resource id through a shared per-resources-and-theme cache. It
 * does its own XML inflation so that theme attributes resolve, and it falls back to the framework
 * for plain color values or when inflation fails. The cache is read and written only while holding
 * the shared lock. Each cached entry records the configuration it was inflated under, so a
 * configuration change invalidates it.
 */
package ui.color;

import androidx.core.content.res.ColorStateListInflaterCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListLoader {
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The cache is keyed on both resources and theme, so the same id can hold different lists
        // under different themes.
        ColorStateListCache.Key key = new ColorStateListCache.Key(resources, theme);
        ColorStateList inflated = null;
        ColorStateList result = null;
        // look for a cached entry that still matches the current configuration
        synchronized (ColorStateListCache.lock) {
            SparseArray<ColorStateListCache.Entry> entries = ColorStateListCache.entries.get(key);
            if (entries != null && entries.size() > 0) {
                ColorStateListCache.Entry entry = entries.get(id);
                if (entry != null) {
                    // An entry cached under another configuration is dropped so that the code
                    // below inflates it again for the current one.
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        result = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (result == null) {
            // A per-thread TypedValue is reused, so concurrent callers never share one and
            // repeated calls avoid allocating.
            ThreadLocal<TypedValue> values = ColorStateListCache.typedValues;
            TypedValue value = values.get();
            if (value == null) {
                value = new TypedValue();
                values.set(value);
            }
            // Passing true follows resource references, so the type tested below is that of the
            // final value.
            resources.getValue(id, value, true);
            int type = value.type;
            // plain color values are left to the framework, everything else is inflated from XML
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                XmlResourceParser parser = resources.getXml(id);
                try {
                    inflated = ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            if (inflated != null) {
                synchronized (ColorStateListCache.lock) {
                    WeakHashMap<ColorStateListCache.Key, SparseArray<ColorStateListCache.Entry>> cache = ColorStateListCache.entries;
                    SparseArray<ColorStateListCache.Entry> entries = cache.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        cache.put(key, entries);
                    }
                    // The stored configuration is the one checked on the next lookup, so a later
                    // configuration change makes this entry stale.
                    entries.append(id, new ColorStateListCache.Entry(inflated, key.resources.getConfiguration()));
                    result = inflated;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = resources.getColorStateList(id, theme);
            } else {
                result = resources.getColorStateList(id);
            }
        }
        return result;
    }

    /**
     * Drawable lookup is handed entirely to AppCompat's resource manager, with no local caching.
     */
    public static Drawable getDrawable(Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }
}
