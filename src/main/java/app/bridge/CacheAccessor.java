package app.bridge;

import android.content.Context;

import cache.CacheStore;

public abstract class CacheAccessor {
    // Configures the shared store with the given size; null when the size is not positive or no store exists.
    public static final CacheStore openCache(Context context, long cacheSize) {
        if (cacheSize > 0L) {
            CacheStore store = CacheStore.instance;
            if (store != null) {
                // configure runs on every call with a positive size, and the same shared instance
                // is returned each time.
                store.configure(context, cacheSize);
                return store;
            }
        }
        return null;
    }
}
