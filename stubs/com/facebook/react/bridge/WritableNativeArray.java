// Stand-in for the React Native bridge (host framework): a WritableArray backed by a list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> elements = new ArrayList<>();

    public WritableNativeArray() {
    }

    static Object plain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object element : elements) {
            copy.add(plain(element));
        }
        return copy;
    }

    @Override
    public void pushString(String value) {
        elements.add(value);
    }

    /**
     * Keeps the int as an Integer, and toArrayList returns it that way; React Native returns
     * numbers as Double.
     */
    @Override
    public void pushInt(int value) {
        elements.add(value);
    }

    @Override
    public void pushDouble(double value) {
        elements.add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
        elements.add(value);
    }

    @Override
    public void pushNull() {
        elements.add(null);
    }

    @Override
    public void pushArray(ReadableArray array) {
        elements.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        elements.add(map);
    }
}
