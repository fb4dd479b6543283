/*
 * Static helper that scans the top-level JSON object for nextRequestWaitMillis and returns its
 * value as a ParsedLong.
 */
package app.json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads the backend's JSON answer.
 */
public final class JsonParser {
    private JsonParser() {
    }

    /**
     * Reads the answer object and returns its nextRequestWaitMillis, which the server sends as a
     * number or as a string. An answer without it throws IOException.
     */
    public static ParsedLong parse(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            // Stops at the first match: earlier fields are skipped whole, nested or not, and later
            // fields are left unread.
            if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                if (jsonReader.peek() == JsonToken.STRING) {
                    // A string such as "30000" goes through Long.parseLong, and a non-numeric
                    // string throws NumberFormatException.
                    return new ParsedLong(Long.parseLong(jsonReader.nextString()));
                }
                return new ParsedLong(jsonReader.nextLong());
            }
            jsonReader.skipValue();
        }
        // Reached when the object has no such key, an empty object included.
        throw new IOException("Response is missing nextRequestWaitMillis field.");
    }
}
