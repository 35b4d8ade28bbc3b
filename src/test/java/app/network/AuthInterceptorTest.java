/*
 * Sends one POST through an OkHttp client whose last interceptor captures the outgoing request and
 * answers with a canned 200, so no network is touched. The test runs twice: once with the chat
 * token cleared and once with it stored, building a fresh client with AuthInterceptor each time.
 * It then checks which headers were added and that the JSON body and its content type arrive
 * unchanged.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import base.wysa.db.ContentPreference;

import bot.touchkin.resetapi.JsonRequests;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The token headers go on only while a token is stored; the body is the JSON text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthInterceptorTest {

    private Request send(OkHttpClient.Builder builder) throws Exception {
        AtomicReference<Request> seen = new AtomicReference<>();
        // Added after the caller's interceptors, so OkHttp runs it last and it sees the request as
        // AuthInterceptor left it. Returning a response here ends the call before any connection
        // is made.
        OkHttpClient client = builder.addInterceptor(chain -> {
            seen.set(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        // The host is never contacted; the url only gives the request a path.
        Request request = new Request.Builder().url("http://localhost/token-refresh")
                .post(JsonRequests.toJsonBody(new JSONObject().put("id", "u1"))).build();
        // Closing releases the canned response body.
        client.newCall(request).execute().close();
        return seen.get();
    }

    @Test
    public void addsBearerHeadersOnlyWithStoredToken() throws Exception {
        ContentPreference prefs = ContentPreference.init(RuntimeEnvironment.getApplication());
        // Removing the key gives the no-token case whatever an earlier test stored in the shared
        // preferences.
        prefs.remove(ContentPreference.PreferenceKey.CHAT_TOKEN);
        Request bare = send(new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN)));
        assertNull(bare.header("Authorization"));
        assertNull(bare.header("app-version"));

        prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, "t0k");
        Request signed = send(new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN)));
        assertEquals("Bearer t0k", signed.header("Authorization"));
        // The app-version header must match this exact string whenever the token is present.
        assertEquals("828", signed.header("app-version"));
        Buffer body = new Buffer();
        // writeTo copies the request body into an okio Buffer, so its bytes can be compared as
        // UTF-8 text.
        signed.body().writeTo(body);
        assertEquals("{\"id\":\"u1\"}", body.readUtf8());
        assertEquals("application/json; charset=utf-8", signed.body().contentType().toString());
    }
}
