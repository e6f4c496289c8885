package app.bridge;

import com.facebook.react.bridge.Callback;

/**
 * empty always returns null, so callers must check before invoking.
 */
public abstract class NullProvider {
    public static final Callback empty() {
        return null;
    }
}
