// Stand-in for the React Native bridge (host framework): only the members this project calls.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    /** The elements, nested maps and arrays converted the same way, as the host reads a result. */
    ArrayList<Object> toArrayList();
}
