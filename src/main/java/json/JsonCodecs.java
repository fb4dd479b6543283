/*
 * Turns a JSON stream into nested Maps, Lists, Strings, Longs, Doubles, Booleans and nulls.
 * parseElement handles objects and arrays by calling itself for each member and hands every other
 * token to parseValue, which reads exactly one plain token. Each call consumes one whole value,
 * leaving the reader at the next one.
 */
package json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON from a JsonReader into plain Java values.
 */
public final class JsonCodecs {

    /**
     * Reads one value from the reader.
     */
    public interface JsonAdapter {
        Object readJson(JsonReader jsonReader) throws IOException;
    }

    /**
     * Reads the next element, objects and arrays included: an object becomes a Map in field
     * order, an array a List, anything else what parseValue gives.
     */
    public static Object parseElement(JsonReader jsonReader) throws IOException {
        switch (jsonReader.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    // A repeated name replaces the earlier value but keeps its first position in
                    // the map.
                    map.put(name, parseElement(jsonReader));
                }
                jsonReader.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Nesting depth sets recursion depth, so very deep input can overflow the
                    // stack.
                    list.add(parseElement(jsonReader));
                }
                jsonReader.endArray();
                return list;
            default:
                return parseValue(jsonReader);
        }
    }

    /**
     * Reads the next plain value: a String, a Long (or a Double when it is not whole), a Boolean
     * or null. An object or an array throws IllegalStateException.
     */
    public static Object parseValue(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        switch (token) {
            case STRING:
                return jsonReader.nextString();
            case NUMBER:
                // The number is read as its text so whole numbers keep full long precision instead
                // of passing through double.
                String number = jsonReader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return jsonReader.nextBoolean();
            case NULL:
                jsonReader.nextNull();
                return null;
            default:
                // Besides objects and arrays, a NAME or END token also lands here, so callers must
                // not call this between members.
                throw new IllegalStateException("Expected a plain value but was " + token);
        }
    }
}
