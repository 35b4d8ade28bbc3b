/*
 * Builds the single HTTP client and Retrofit service used for the in-app popup endpoints. init
 * must run first: it reads five certificate pins from string resources into static fields and only
 * then constructs the singleton, whose constructor reads those fields through
 * buildCertificatePinner. Every request goes through an auth interceptor keyed on the chat-token
 * preference and a 10 MiB disk cache. Connections are pinned for the host taken from
 * InAppManager.botUrl. getInstance returns null until init has run.
 */
package inapp.wysa.restadapter;

import android.content.Context;

import app.StringIds;
import app.network.AuthInterceptor;
import app.network.OkHttpClientUtils;

import base.wysa.db.ContentPreference;

import inapp.wysa.InAppManager;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiClient instance;

    /**
     * Static so init can fill them before the private constructor runs; buildCertificatePinner
     * reads them, so each must already hold its pin.
     */
    static String rootCaPin;
    static String caTwoPin;
    static String caThreePin;
    static String caFourPin;
    static String caFivePin;

    private OkHttpClient httpClient;
    private NetworkService networkService;

    private ApiClient(File cacheDir) {

        Cache cache = createCache(cacheDir);
        // The base URL is read once, here; a later change to InAppManager.botUrl does not affect a
        // client that is already built.
        String baseUrl = InAppManager.botUrl;

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                           .addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN))
                                           .certificatePinner(buildCertificatePinner(baseUrl))
                                           .cache(cache);

        // The callback passed to enableTls12 does nothing.
        OkHttpClientUtils.enableTls12(builder, new Runnable() {
            @Override
            public void run() {
            }
        });

        httpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(httpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
        // The service is created once per client, and getNetworkService hands out this same
        // instance.
        networkService = retrofit.create(NetworkService.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * The scheme is stripped because CertificatePinner patterns take a host, not a URL. All five
     * pins go on that one host, and OkHttp accepts a connection when the certificate chain matches
     * any one of them.
     */
    private CertificatePinner buildCertificatePinner(String baseUrl) {
        baseUrl = baseUrl.replace("https://", "");
        return new CertificatePinner.Builder().add(baseUrl, rootCaPin)
                   .add(baseUrl, caTwoPin)
                   .add(baseUrl, caThreePin)
                   .add(baseUrl, caFourPin)
                   .add(baseUrl, caFivePin)
                   .build();
    }

    /**
     * Calling init again rereads the pins and replaces the singleton with a new client and a new
     * cache object.
     */
    public static void init(Context context) {
        rootCaPin = context.getString(StringIds.root_ca_one);
        caTwoPin = context.getString(StringIds.ca_two);
        caThreePin = context.getString(StringIds.ca_three);
        caFourPin = context.getString(StringIds.ca_four);
        caFivePin = context.getString(StringIds.ca_five);

        // The cache lives in its own "inAppCache" folder under the app cache directory.
        final File cacheDir = new File(context.getCacheDir(), "inAppCache");
        instance = new ApiClient(cacheDir);
    }

    private Cache createCache(File cacheDir) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the maximum size OkHttp keeps on disk before
        // evicting entries.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        return new Cache(cacheDir, cacheSize);
    }

    public NetworkService getNetworkService() {
        return networkService;
    }
}
