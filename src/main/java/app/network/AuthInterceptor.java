/*
 * Adds a bearer token and client time headers to each outgoing OkHttp request when a token is
 * stored under the given preference key; with no token the request passes through untouched.
 */
package app.network;

import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import java.io.IOException;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.LocalDateTime;

public class AuthInterceptor implements Interceptor {

    int requestCount = 0;
    private ContentPreference.PreferenceKey mKey;

    /**
     * Take in a key for preference which is used to get the token value
     *
     * @param key The preference key for the token
     */
    public AuthInterceptor(ContentPreference.PreferenceKey key) {
        mKey = key;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Read on every call, so a token saved or cleared later takes effect on the next request.
        String authToken = ContentPreference.getInstance().getString(mKey);

        if (TextUtils.isEmpty(authToken)) {

            return chain.proceed(original);
        }
        // Offset of the default time zone from UTC in milliseconds at this moment, including
        // daylight saving; UTC+05:30 gives 19800000.
        long offsetInMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());

        Request request = original.newBuilder()
                .header("Authorization", String.format("Bearer %s", authToken))
                .header("time", LocalDateTime.now().toString())
                .header("timezone-offset", String.valueOf(offsetInMillis))
                .header("app-version", String.valueOf(828))
                .build();

        // Counts only requests that carried the token.
        requestCount++;

        Response response = chain.proceed(request);

        return response;
    }

}
