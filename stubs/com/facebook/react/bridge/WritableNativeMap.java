// Stand-in for the React Native bridge (host framework): a WritableMap backed by an insertion-ordered map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return entries.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) entries.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            copy.put(entry.getKey(), WritableNativeArray.plain(entry.getValue()));
        }
        return copy;
    }

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }

    /**
     * Keeps the int as an Integer, and toHashMap returns it that way; React Native returns numbers
     * as Double.
     */
    @Override
    public void putInt(String key, int value) {
        entries.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        entries.put(key, value);
    }

    @Override
    public void putNull(String key) {
        entries.put(key, null);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        entries.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        entries.put(key, value);
    }
}
