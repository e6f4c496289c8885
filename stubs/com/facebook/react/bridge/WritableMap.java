// Stand-in for the React Native bridge (host framework): only the members this project calls.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putNull(String key);

    void putArray(String key, ReadableArray value);

    void putMap(String key, ReadableMap value);
}
