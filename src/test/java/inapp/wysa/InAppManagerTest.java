/*
 * Checks that a trigger the app asks for is posted on the default EventBus only once the fetched
 * trigger list names it. The network is answered in process: a Retrofit service built on an
 * intercepting OkHttpClient is written into ApiClient's private networkService field, and the test
 * registers itself as the subscriber. It then fetches triggers, asks for an unknown and a known
 * one, and steps the main looper clock to just before and exactly at the delay.
 */
package inapp.wysa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import base.wysa.db.ContentPreference;

import inapp.wysa.restadapter.ApiClient;
import inapp.wysa.restadapter.NetworkService;
import inapp.wysa.ui.model.TriggerModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Only a trigger the server listed is posted, with its payload, 1.5 s later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppManagerTest {

    /**
     * Filled by onTrigger with each TriggerModel the bus delivers. It is read only after the
     * looper is stepped, so it holds just what fell due by then.
     */
    private final List<TriggerModel> posted = new ArrayList<>();

    @Subscribe
    public void onTrigger(TriggerModel model) {
        posted.add(model);
    }

    @Test
    public void showsOnlyFetchedTriggers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The chat token is removed before ApiClient is set up, so the run does not carry one
        // over.
        ContentPreference.init(app).remove(ContentPreference.PreferenceKey.CHAT_TOKEN);
        ApiClient.init(app);
        // The server is answered in process: the client's pins are for the real host.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"mood_low\":{\"screen\":\"sos\"}}"))
                .build()).build();
        // ApiClient exposes no setter, so the service is replaced by reflection. Every ApiClient
        // call after this goes through the intercepting client, which answers the trigger list
        // {"mood_low":{"screen":"sos"}} with status 200.
        Field service = ApiClient.class.getDeclaredField("networkService");
        service.setAccessible(true);
        // callbackExecutor(Runnable::run) runs Retrofit's callback on OkHttp's thread rather than
        // posting it to the paused main looper. That is why a latch, not a looper idle, waits for
        // the fetch.
        service.set(ApiClient.getInstance(), new Retrofit.Builder().baseUrl(InAppManager.botUrl).client(client)
                .callbackExecutor(Runnable::run).addConverterFactory(GsonConverterFactory.create()).build()
                .create(NetworkService.class));
        EventBus.getDefault().register(this);

        // Asked before any list is fetched. The single event counted later shows this request is
        // dropped, not held until the list arrives.
        InAppManager.getInstance().showTrigger("mood_low");
        CountDownLatch fetched = new CountDownLatch(1);
        // A one-slot array, because the lambda can only capture an effectively final variable.
        Bundle[] result = new Bundle[1];
        InAppManager.getInstance().fetchTriggers((bundle, success) -> {
            result[0] = bundle;
            fetched.countDown();
        });
        // A bounded wait, so a fetch that never calls back fails the test instead of hanging it.
        assertTrue(fetched.await(5, TimeUnit.SECONDS));
        assertEquals(200, result[0].getInt("STATUS_CODE"));

        // "unknown" is not a key of the fetched JSON, so it must post nothing.
        InAppManager.getInstance().showTrigger("unknown");
        InAppManager.getInstance().showTrigger("mood_low");
        // At 1499 ms nothing is due yet. One more millisecond reaches 1500 ms, which releases
        // exactly the "mood_low" post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(0, posted.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, posted.size());
        assertEquals("mood_low", posted.get(0).getTrigger());
        // The payload is the object under the trigger's key in the fetched JSON.
        assertEquals("sos", posted.get(0).getPayload().get("screen"));
        // Unregisters so this instance stays off the default bus for later tests.
        EventBus.getDefault().unregister(this);
    }
}
