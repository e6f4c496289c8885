/*
 * Checks CacheAccessor.openCache under Robolectric, which supplies the application Context. A
 * positive size must return the shared CacheStore.instance and leave a cache-store directory in
 * the app cache dir. A size of zero or below must return null.
 */
package app.bridge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cache.CacheStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheAccessorTest {

    @Test
    public void positiveSizeConfiguresTheSharedStore() {
        Context context = RuntimeEnvironment.getApplication();
        // 1024L * 1024L is 1,048,576 bytes. assertSame demands the very same instance, not merely
        // an equal one.
        assertSame(CacheStore.instance, CacheAccessor.openCache(context, 1024L * 1024L));
        assertTrue(new File(context.getCacheDir(), "cache-store").isDirectory());
    }

    @Test
    public void nonPositiveSizeGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(CacheAccessor.openCache(context, 0L));
        assertNull(CacheAccessor.openCache(context, -1L));
    }
}
