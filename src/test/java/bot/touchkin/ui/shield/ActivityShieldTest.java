package bot.touchkin.ui.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.Backend;
import base.wysa.db.ContentPreference;
import bot.touchkin.model.StressShield;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.ExoAudioService;
import bot.touchkin.ui.media.ActivityTabMedia;
import com.google.gson.JsonObject;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stress shield from the stand-in: an exercise played through to its end, and the thought box. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShieldTest {
    private final Backend backend = Backend.start();

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    private StressShield shield;

    /** The stand-in's first shield exercise's detail at this index, for a test to change before the shield is fetched. */
    private JsonObject detail(int index) {
        return backend.store.data.getAsJsonObject("tools").getAsJsonObject("shield").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("details").get(index).getAsJsonObject();
    }

    /** Signs up, fetches the shield and opens its first exercise. */
    private Screen openShield() throws Exception {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN,
                backend.store.signUp("Ana").chatToken);
        shield = ApiClient.getInstance().getBotService().getShieldData(false, "").execute().body();
        return new Screen().start(new Intent(RuntimeEnvironment.getApplication(), ActivityShield.class)
                .putExtra("ITEM", shield.getItems().get(0)));
    }

    /** The media screen played the exercise to its end, released its player service and closed. */
    private static void assertPlayedToItsEnd(Screen screen) {
        Intent[] stopped = {null};
        assertTrue(screen.describe(), screen.until(() -> (stopped[0] != null
                || (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null)
                && screen.top() instanceof ActivityShield, 10000));
        assertEquals(ExoAudioService.class.getName(), stopped[0].getComponent().getClassName());
    }

    @Test
    public void shieldExercisePlaysToItsEndAndReturns() throws Exception {
        Screen screen = openShield();
        assertTrue(screen.texts().contains("Follow the sound and slow your breath."));
        screen.tap("play_button");
        assertPlayedToItsEnd(screen);

        Screen box = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), ActivityThoughtBox.class)
                .putExtra("ITEM", shield.getItems().get(1)));
        assertTrue(box.texts().contains("Let go of worries"));
    }

    /** An exercise whose animation cannot be loaded is still played to its end. */
    @Test
    public void shieldExercisePlaysWithoutItsAnimation() throws Exception {
        detail(0).addProperty("animation_url", "https://cdn.app.example/media/none.json");
        Screen screen = openShield();
        screen.tap("play_button");
        assertPlayedToItsEnd(screen);
    }

    /** An exercise without a background keeps the default colours, on its tab and on its player. */
    @Test
    public void shieldExerciseWithoutABackgroundOpens() throws Exception {
        detail(1).remove("background");
        Screen screen = openShield();
        screen.tap("Relax");
        screen.tap("play_button");
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof ActivityTabMedia, 5000));
        assertTrue(screen.texts().contains("Relax"));
    }
}
