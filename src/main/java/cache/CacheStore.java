package cache;

import android.content.Context;

import java.io.File;

/**
 * The app's shared on-disk cache store: a directory under the context's cache directory and the
 * size limit it is held to.
 */
public final class CacheStore {
    public static final CacheStore instance = new CacheStore();

    private File directory;
    private long maxSize;

    private CacheStore() {
    }

    public synchronized void configure(Context context, long maxSize) {
        File dir = new File(context.getCacheDir(), "cache-store");
        dir.mkdirs();
        this.directory = dir;
        this.maxSize = maxSize;
    }
}
