package app.network;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import android.content.Context;

public final class ClientFactory {
    public static final ClientFactory instance = new ClientFactory();

    private ClientFactory() {
    }

    /**
     * Returns an unbuilt Fresco pipeline builder whose network fetcher loads images through the
     * given OkHttp client. Callers can still set other options before calling build.
     */
    public static final ImagePipelineConfig.Builder buildClient(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.Companion.newBuilder(context).setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
    }
}
