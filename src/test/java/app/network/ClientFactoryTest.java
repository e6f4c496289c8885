/*
 * Checks that ClientFactory.buildClient connects the image pipeline's OkHttp network fetcher to
 * the exact OkHttpClient it is given. The test reads the fetcher's declared callFactory field by
 * reflection and compares it by identity.
 */
package app.network;

import static org.junit.Assert.assertSame;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientFactoryTest {

    @Test
    public void builderFetchesOverTheGivenClient() throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The cast throws ClassCastException if the built configuration carries any other fetcher
        // type, which also fails the test.
        OkHttpNetworkFetcher fetcher = (OkHttpNetworkFetcher) ClientFactory
                .buildClient(RuntimeEnvironment.getApplication(), client).getNetworkFetcher();
        Field callFactory = OkHttpNetworkFetcher.class.getDeclaredField("callFactory");
        // Opens access to the declared field so that get can read it whatever its visibility.
        callFactory.setAccessible(true);
        assertSame(client, callFactory.get(fetcher));
    }
}
