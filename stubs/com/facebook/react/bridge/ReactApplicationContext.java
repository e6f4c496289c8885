// Stand-in for the React Native bridge (host framework): the context the host hands a module. It wraps the app's
// Context, holds the current Activity and the React instance's state, and hands out an event emitter that keeps
// every event emitted so the host's part can read them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    private volatile Activity currentActivity;
    private volatile boolean active = true;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The host brings an Activity to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public boolean hasActiveReactInstance() {
        return active;
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(emitter);
    }

    /** Every (event name, data) pair emitted so far, oldest first. */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return emittedEvents;
    }
}
