/*
 * A single class that acts as a database converter, a JSON adapter and a version provider, with
 * kind choosing the behaviour. With kind 1, apply wraps its argument as the cause of a lock
 * timeout and throws; with any other kind it concatenates the first-column blobs of a cursor.
 * readJson parses a full element for kind 4 and a value otherwise. provideVersion reports the
 * target SDK version of a Context's application, or an empty string when there is no application
 * info.
 */
package app.converter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import app.util.LibraryVersionComponents;

import json.JsonCodecs;

import store.Converters;

import sync.LockTimeoutException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The kind field selects the behaviour. provideVersion ignores it.
 */
public final class DbBlobAdapter implements Converters.Converter, LibraryVersionComponents.VersionProvider, JsonCodecs.JsonAdapter {
    public static final DbBlobAdapter INSTANCE_2 = new DbBlobAdapter(2);
    public static final DbBlobAdapter INSTANCE_3 = new DbBlobAdapter(3);
    public static final DbBlobAdapter INSTANCE_4 = new DbBlobAdapter(4);
    public static final DbBlobAdapter INSTANCE_5 = new DbBlobAdapter(5);
    /**
     * The static instances use 2 to 5; kind 1 is reachable only through the constructor.
     */
    public final int kind;

    public DbBlobAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                // For kind 1 the argument must be a Throwable, and the method always throws
                // instead of returning.
                throw new LockTimeoutException("Timed out while trying to acquire the lock.", (Throwable) obj);
            default:
                // Concatenate the blob column of all rows into one array
                Cursor cursor = (Cursor) obj;
                ArrayList blobs = new ArrayList();
                int total = 0;
                // The first pass stores each row's blob and sums their lengths, so the result is
                // allocated once. moveToNext starts from the cursor's current position, so rows
                // already passed are not included.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    total += blob.length;
                }
                byte[] result = new byte[total];
                int offset = 0;
                // Worked example: rows of 3 and 5 bytes give an 8-byte array, with the second blob
                // copied at offset 3. A cursor with no rows yields an empty array.
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] chunk = (byte[]) blobs.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
        }
    }

    @Override
    public Object readJson(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 4:
                return JsonCodecs.parseElement(jsonReader);
            default:
                return JsonCodecs.parseValue(jsonReader);
        }
    }

    @Override
    public String provideVersion(Object obj) {
        // The argument must be a Context; any other object fails the cast.
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.targetSdkVersion);
        }
        return "";
    }
}
