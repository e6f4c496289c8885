// Stand-in for the React Native bridge (host framework): only the members this project calls.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushNull();

    void pushArray(ReadableArray array);

    void pushMap(ReadableMap map);
}
