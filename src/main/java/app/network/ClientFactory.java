package app.network;

import pipeline.PipelineConfig;

import http.HttpClient;

import android.content.Context;

public final class ClientFactory {
    public static final ClientFactory instance = new ClientFactory();

    private ClientFactory() {
    }

    /**
     * Returns a builder rather than a built config, so callers can still add settings.
     */
    public static final PipelineConfig.Builder buildClient(Context context, HttpClient okHttpClient) {
        return PipelineConfig.Companion.newBuilder(context).setNetworkFetcher(new HttpNetworkFetcher(okHttpClient));
    }
}
