// Stand-in for the React Native bridge (host framework): the device event emitter that ReactApplicationContext hands
// out.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
