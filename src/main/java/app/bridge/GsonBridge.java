/*
 * Copies a Gson JSON tree into React Native writable maps and arrays. toWritableMap and
 * toWritableArray call each other for every nested object or array, so the result mirrors the
 * input's nesting. Leaf values are mapped by type. Every JSON number becomes a double, so 3
 * arrives as 3.0.
 */
package app.bridge;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Map;

public abstract class GsonBridge {
    /**
     * An input that is not a JSON object gives an empty map rather than an error. Entries are
     * written in the order the JsonObject's entrySet returns them.
     */
    public static final WritableMap toWritableMap(JsonElement json) {
        WritableMap map = new WritableNativeMap();
        if (!json.isJsonObject()) {
            return map;
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                map.putMap(key, toWritableMap(value));
            } else if (value.isJsonArray()) {
                map.putArray(key, toWritableArray(value));
            } else if (value.isJsonNull()) {
                map.putNull(key);
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    map.putBoolean(key, primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    // Integers are not kept apart from decimals. Both go through getAsDouble, so
                    // very large integers can lose precision.
                    map.putDouble(key, primitive.getAsDouble());
                } else if (primitive.isString()) {
                    map.putString(key, primitive.getAsString());
                } else {
                    map.putString(key, primitive.getAsString());
                }
            } else {
                map.putString(key, value.getAsString());
            }
        }
        return map;
    }

    /**
     * An input that is not a JSON array gives an empty array. Elements are pushed in their
     * original order, and a JSON null element becomes a bridge null, so positions are kept.
     */
    public static final WritableArray toWritableArray(JsonElement json) {
        WritableArray array = new WritableNativeArray();
        if (!json.isJsonArray()) {
            return array;
        }
        Iterator<JsonElement> iterator = json.getAsJsonArray().iterator();
        while (iterator.hasNext()) {
            JsonElement element = iterator.next();
            if (element.isJsonObject()) {
                array.pushMap(toWritableMap(element));
            } else if (element.isJsonArray()) {
                array.pushArray(toWritableArray(element));
            } else if (element.isJsonNull()) {
                array.pushNull();
            } else if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    array.pushBoolean(primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    array.pushDouble(primitive.getAsDouble());
                } else if (primitive.isString()) {
                    array.pushString(primitive.getAsString());
                } else {
                    array.pushString(primitive.getAsString());
                }
            } else {
                array.pushString(element.getAsString());
            }
        }
        return array;
    }
}
