// Stand-in for the React Native bridge (host framework): only the members this project calls.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /** The module's name as JavaScript sees it. */
    public abstract String getName();

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    /** Called by the host when it tears the module down. */
    public void invalidate() {
    }
}
