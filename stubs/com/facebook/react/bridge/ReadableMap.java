// Stand-in for the React Native bridge (host framework): only the members this project calls.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    /** The entries, nested maps and arrays converted the same way, as the host reads a result. */
    HashMap<String, Object> toHashMap();
}
