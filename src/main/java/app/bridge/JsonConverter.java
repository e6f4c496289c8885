/*
 * Turns org.json objects and arrays into React Native readable maps and arrays. toReadableMap and
 * toReadableArray recurse into each other for nested values, and parseReadableMap first parses a
 * string. Each value is mapped by its Java type. Integers stay ints, while Double and Long become
 * doubles. A value of any other type that is not JSON null throws a JSONException naming its index
 * or key.
 */
package app.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConverter {
    public static final JsonConverter instance = new JsonConverter();

    private JsonConverter() {
    }

    /**
     * For example, [1, 2.5, null] gives pushInt(1), pushDouble(2.5) and pushNull(). A JSON null
     * does not match any of the instanceof checks, so it reaches the isNull test.
     */
    public final ReadableArray toReadableArray(JSONArray arr) throws JSONException {
        WritableArray array = Arguments.createArray();
        int length = arr.length();
        for (int i = 0; i < length; i++) {
            Object obj = arr.get(i);
            if (obj instanceof JSONObject) {
                array.pushMap(instance.toReadableMap((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                array.pushArray(instance.toReadableArray((JSONArray) obj));
            } else if (obj instanceof String) {
                array.pushString((String) obj);
            } else if (obj instanceof Boolean) {
                array.pushBoolean(((Boolean) obj).booleanValue());
            } else if (obj instanceof Integer) {
                array.pushInt(((Number) obj).intValue());
            } else if (obj instanceof Double) {
                array.pushDouble(((Number) obj).doubleValue());
            } else if (obj instanceof Long) {
                // Longs are passed as doubles, since the bridge has no long type.
                array.pushDouble(((Number) obj).doubleValue());
            } else if (arr.isNull(i)) {
                array.pushNull();
            } else {
                // This is reached for number types such as BigInteger or BigDecimal that the
                // checks above do not match, so the whole conversion fails instead of skipping the
                // value.
                throw new JSONException("Unexpected value when parsing JSON array. index: " + i);
            }
        }
        return array;
    }

    public final ReadableMap toReadableMap(JSONObject obj) throws JSONException {
        WritableMap map = Arguments.createMap();
        // Keys come in whatever order JSONObject.keys yields, so the map's order is not guaranteed
        // to match the source text.
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, instance.toReadableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, instance.toReadableArray((JSONArray) value));
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                map.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Double) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Long) {
                // Same as arrays: longs are passed as doubles, since the bridge has no long
                // type.
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Only JSON null is accepted here. Any unmatched non-null type aborts the whole
                // conversion.
                if (!obj.isNull(key)) {
                    throw new JSONException("Unexpected value when parsing JSON object. key: " + key);
                }
                map.putNull(key);
            }
        }
        return map;
    }

    /**
     * Malformed text, or text whose top level is not an object, makes the JSONObject constructor
     * throw a JSONException before any conversion happens.
     */
    public final ReadableMap parseReadableMap(String obj) throws JSONException {
        return toReadableMap(new JSONObject(obj));
    }
}
