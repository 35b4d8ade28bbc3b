/*
 * Builds, once per init call, the app's shared Retrofit services, each on its own OkHttp client,
 * so that each backend gets its own stored token: TOKEN for the main API, OTP_TOKEN for a second
 * service on the same API host, CHAT_TOKEN for the bot host, COACH_TOKEN for the coach host, and
 * none for the CDN. The token-carrying clients get certificate pins from ChatApplication and a TLS
 * 1.2 step that logs an event if it fails. Authenticated requests pass through TokenInterceptor,
 * which adds headers, saves logout-worthy 401 replies to preferences and turns some transport
 * failures into synthetic responses. getInstance returns null until init has run.
 */
package bot.touchkin.resetapi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.utils.AppUtils;

import com.google.gson.Gson;

import app.network.OkHttpClientUtils;

import java.io.File;
import java.io.IOException;
import java.util.TimeZone;

import javax.net.ssl.SSLException;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.LocalDateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Set by init and read by the static TokenInterceptor to build the User-Agent header.
     */
    private static String packageName;
    private static ApiClient instance;
    private ApiServices apiServices;
    private ApiServices authServices;
    private BotApiService botService;
    private CoachService coachService;
    private PublicService publicService;
    /**
     * The main-API client, kept so callers can make raw OkHttp requests with the same pins and
     * TOKEN header.
     */
    private OkHttpClient httpClient;

    private ApiClient(File cacheDir) {
        // A single Cache object is shared by the bot and OTP clients; the main and coach clients
        // are built without a cache.
        Cache cache = createCache(cacheDir);
        String botHost = AppUtils.getBotHost();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().certificatePinner(certificatePinner("https://api.app.example"))
                .addInterceptor(new TokenInterceptor(ContentPreference.PreferenceKey.TOKEN));

        // TLS is enabled on the builder before build(), because changes to a builder after build()
        // do not reach the built client.
        OkHttpClientUtils.enableTls12(httpClient, () -> ChatApplication.logEventName("TLS_1_2_FAILED"));
        this.httpClient = httpClient.build();
        Retrofit retrofitPublic = new Retrofit.Builder()
                .baseUrl("https://api.app.example")
                .client(this.httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The bot base URL is read from AppUtils once here, so a later change takes effect only
        // after init runs again.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN))
                .certificatePinner(certificatePinner(botHost))
                .cache(cache);

        OkHttpClient.Builder otpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(ContentPreference.PreferenceKey.OTP_TOKEN))
                .certificatePinner(certificatePinner("https://api.app.example"))
                .cache(cache);
        OkHttpClientUtils.enableTls12(otpClientBuilder, () -> ChatApplication.logEventName("TLS_1_2_FAILED"));

        Retrofit retrofitAuth = new Retrofit.Builder()
                .baseUrl("https://api.app.example")
                .client(otpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit.Builder builder1 = new Retrofit.Builder()
                .baseUrl(botHost);
        // Still before clientBuilder.build() below, so the TLS setting is part of the bot client.
        OkHttpClientUtils.enableTls12(clientBuilder, () -> ChatApplication.logEventName("TLS_1_2_FAILED"));
        Retrofit retrofitUser = builder1
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        OkHttpClient.Builder coachClientBuilder = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner("https://api.coach.example"))
                .addInterceptor(new TokenInterceptor(ContentPreference.PreferenceKey.COACH_TOKEN));

        Retrofit.Builder coachBuilder = new Retrofit.Builder()
                .baseUrl("https://api.coach.example");


        OkHttpClientUtils.enableTls12(coachClientBuilder, () -> ChatApplication.logEventName("TLS_1_2_FAILED"));
        Retrofit retrofitCoach = coachBuilder
                .client(coachClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // No client is set, so Retrofit uses a default OkHttpClient: no pinning, no token header,
        // no TLS step and no cache.
        Retrofit retrofitDomain = new Retrofit.Builder()
                .baseUrl("https://cdn.app.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // apiServices and authServices share one interface and host; they differ only in which
        // stored token their client attaches.
        apiServices = retrofitPublic.create(ApiServices.class);
        botService = retrofitUser.create(BotApiService.class);
        coachService = retrofitCoach.create(CoachService.class);
        publicService = retrofitDomain.create(PublicService.class);
        // The OTP calls (verification, resend) go through this one, which sends the OTP token.
        authServices = retrofitAuth.create(ApiServices.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    private CertificatePinner certificatePinner(String baseUrl) {
        return ChatApplication.buildCertificatePinner(baseUrl);
    }

    /**
     * Each call replaces the singleton, so services fetched earlier keep their old clients; the
     * cache lives in the app cache dir under botCache.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        final File baseDir = new File(context.getCacheDir(), "botCache");
        instance = new ApiClient(baseDir);
    }

    private Cache createCache(File baseDir) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp may keep on disk before it evicts
        // entries.
        int cacheSize = 10 * 1024 * 1024;
        return new Cache(baseDir, cacheSize);
    }

    public ApiServices getApiServices() {
        return apiServices;
    }

    public ApiServices getAuthServices() {
        return authServices;
    }


    public BotApiService getBotService() {
        return botService;
    }

    public CoachService getCoachService() {
        return coachService;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public PublicService getPublicService() {
        return publicService;
    }

    /**
     * Reads the token for its preference key on every request, so a token saved later applies
     * without rebuilding the client.
     */
    private static class TokenInterceptor implements Interceptor {
        private ContentPreference.PreferenceKey tokenKey;

        TokenInterceptor(ContentPreference.PreferenceKey tokenKey) {
            this.tokenKey = tokenKey;
        }

        /**
         * Saves the parsed error under MULTI_LOGIN only when the status is 401, the body is
         * present and parses, and shouldLoggedOut() is true; any parse or storage exception is
         * swallowed so the response still reaches the caller.
         */
        private static void handleUnauthorized(Response response) {
            try {
                if (response.code() == 401) {
                    if (response.body() != null) {
                        // peekBody reads a copy, so the caller can still read the original body.
                        ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
                        ResponseModel errorRes = new Gson().fromJson(responseBody.string(), ResponseModel.class);
                        if (errorRes != null) {
                            if (errorRes.shouldLoggedOut()) {
                                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.MULTI_LOGIN, new Gson().toJson(errorRes));
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                Request original = chain.request();
                String token = "";
                // With a null key, a missing preference or an empty value, the request goes out
                // unchanged, with no extra headers and no 401 check.
                if (tokenKey != null && ContentPreference.getInstance().contains(tokenKey)) {
                    token = ContentPreference.getInstance().getString(tokenKey);
                }
                if (TextUtils.isEmpty(token)) {
                    return chain.proceed(original);
                }
                // The zone offset in milliseconds at the current instant, DST included; for
                // UTC+5:30 it is 5.5 * 3,600,000 = 19,800,000.
                long offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
                // header() replaces any existing value, while addHeader for User-Agent appends a
                // second value, giving the package name followed by "/828 (okhttp)".
                Request request = original.newBuilder()
                        .header("Authorization", String.format("Bearer %s", token))
                        .header("time", LocalDateTime.now().toString())
                        .header("timezone-offset", String.valueOf(offsetMillis))
                        .header("app-version", String.valueOf(828))
                        .addHeader("User-Agent", String.format("%s/%d (okhttp)", packageName, 828))
                        .build();
                Response response = chain.proceed(request);

                // tokenKey cannot be null here, since a null key leaves the token empty and
                // returns above; coach responses skip the 401 check.
                if (!tokenKey.name().equals(ContentPreference.PreferenceKey.COACH_TOKEN.name())) {
                    handleUnauthorized(response);
                }

                return response;
            } catch (Exception e) {
                // Failures from proceed() land here; the truncated message becomes the synthetic
                // response's message and decides the branch below.
                String exceptionMsg = AppUtils.truncateText(e.getLocalizedMessage());
                Response.Builder builder = new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .message(exceptionMsg)
                        .body(ResponseBody.create(null, "{${e}}"));
                // SSL failures are reported through ChatApplication and always become a synthetic
                // 525 response, whether or not the app is in the foreground.
                if (e instanceof SSLException) {
                    ChatApplication.recordException(e);
                    builder.code(525);
                } else {
                    // A foreground failure whose message is not "canceled" is logged as
                    // NETWORK_ERROR and becomes a 400; cancellations and background failures are
                    // rethrown, so Retrofit calls onFailure instead.
                    if (ChatApplication.isAppInForeground() && !exceptionMsg.equalsIgnoreCase("canceled")) {
                        Bundle params = new Bundle();
                        params.putString("REASON", exceptionMsg);
                        ChatApplication.logEventData(new EventHelper.EventData("NETWORK_ERROR", params));
                        builder.code(400);
                    } else {
                        throw new IOException(exceptionMsg);
                    }
                }
                // Retrofit treats the synthetic 400 or 525 as an ordinary unsuccessful response,
                // so callers get it in onResponse, not onFailure.
                return builder.build();
            }
        }
    }
}
