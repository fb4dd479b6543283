/*
 * Groups the store's shared Flags instance, a one-method Converter contract from Object to Object,
 * and an immutable key and value Entry for metadata rows.
 */
package store;

import model.Flags;

/**
 * Row and result converters of the event store.
 */
public final class Converters {
    public static final Flags FLAGS = new Flags();

    /**
     * Turns one value (a cursor, a throwable ...) into another.
     */
    public interface Converter {
        Object apply(Object obj);
    }

    /** One metadata row: a key and its value. */
    public static final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }
}
