// Stand-in for the React Native bridge (host framework): only the members this project calls.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable, WritableMap userInfo);
}
