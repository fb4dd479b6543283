/*
 * Static cache of inflated ColorStateLists, looked up first by a Resources and Theme pair and then
 * by an int key in a SparseArray. Each Entry pairs a list with the Configuration current when it
 * was inflated, so a reader can tell a stale entry from a valid one. WeakHashMap lets Key objects
 * be collected. Neither WeakHashMap nor SparseArray is synchronized, and the shared lock object is
 * there for callers to synchronize on.
 */
package ui.color;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * The colour state lists ColorStateListLoader inflated from XML, per Resources and Theme, each
 * with the configuration it was made under. ResourcesCompat keeps such a cache too, but privately.
 */
public final class ColorStateListCache {
    /**
     * Gives each thread its own TypedValue, so threads can reuse a scratch value without sharing
     * it.
     */
    public static final ThreadLocal<TypedValue> typedValues = new ThreadLocal<>();
    public static final WeakHashMap<Key, SparseArray<Entry>> entries = new WeakHashMap<>(0);
    public static final Object lock = new Object();

    public static final class Key {
        public final Resources resources;
        public final Resources.Theme theme;

        public Key(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Key)) {
                return false;
            }
            Key other = (Key) obj;
            // A null theme matches only another null theme. resources must be non-null, because
            // equals is called on it.
            return resources.equals(other.resources) && Objects.equals(theme, other.theme);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal keys land in the same
            // bucket.
            return Objects.hash(resources, theme);
        }
    }

    public static final class Entry {
        public final ColorStateList value;
        public final Configuration configuration;

        public Entry(ColorStateList value, Configuration configuration) {
            this.value = value;
            this.configuration = configuration;
        }
    }
}
