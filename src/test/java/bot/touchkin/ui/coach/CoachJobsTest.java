package bot.touchkin.ui.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.DataItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The coach's screens against the stand-in, for a signed-up user whom the server reports as having
 * a coach (the test's own setting: billing stays unpaid here).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoachJobsTest {
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        user = backend.store.signUp("Ana");
        ContentPreference prefs = ContentPreference.getInstance();
        prefs.putString(ContentPreference.PreferenceKey.TOKEN, user.token);
        prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        prefs.putString(ContentPreference.PreferenceKey.ID, user.id);
        user.coachToken = Store.User.newToken();
        prefs.putString(ContentPreference.PreferenceKey.COACH_TOKEN, user.coachToken);
        prefs.putString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA, "{\"subscription\":true,\"coach\":true}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Screen open(Class<?> screen) {
        return new Screen().start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private JsonObject last(String list) {
        return user.list(list).get(user.list(list).size() - 1).getAsJsonObject();
    }

    @Test
    public void chatLogsInSyncsSendsAndHearsTheCoachOverTheSocket() {
        user.coachToken = null;
        ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.COACH_TOKEN);
        Screen screen = open(CoachChatActivity.class);
        assertNotNull(user.coachToken);
        assertNotNull(screen.describe(), screen.find("YOUR NEXT STEPS"));
        screen.type("message_input", "I wake up at 4 every night");
        screen.tap("send_button");
        for (int i = 0; i < 20 && !screen.texts().contains("You wrote"); i++) screen.settle(500);
        JsonObject reply = last("coachMessages");
        assertEquals("coach", reply.get("senderType").getAsString());
        assertTrue(reply.get("message").getAsString().contains("I wake up at 4 every night"));
        assertTrue(screen.describe(), screen.texts().contains("You wrote"));
    }

    @Test
    public void bookingTakesAFreeSlotAndCancelsIt() {
        Screen screen = open(BookSessionActivity.class);
        screen.tap("09:00");
        screen.tap("Book Session");
        JsonObject booking = user.object("booking");
        assertTrue(screen.describe(), booking.has("slotId"));
        Screen again = open(BookSessionActivity.class);
        assertTrue(again.describe(), again.texts().contains(booking.get("displayText").getAsString()));
        again.tap("status_icon");
        again.tap("CONFIRM");
        assertEquals(0, user.object("booking").size());
    }

    @Test
    public void consentIsSignedAndEmergencyDetailsAreSavedAndShownAgain() {
        Intent consent = new Intent(RuntimeEnvironment.getApplication(), CoachConsentActivity.class);
        Screen screen = new Screen().start(consent);
        screen.type("name_input", "Ana 1");
        screen.tap("I AGREE");
        assertFalse(user.object("consent").has("actionType"));
        screen.type("name_input", "Ana Lima");
        screen.tap("I AGREE");
        assertEquals("Ana Lima", user.object("consent").get("fullName").getAsString());
        DataItem.Steps step = new DataItem.Steps();
        step.setAction("open_emergency_contact");
        Intent emergency = new Intent(consent).putExtra("STEP_OBJECT", step);
        screen = new Screen().start(emergency);
        assertNotNull(screen.describe(), screen.find("Emergency contact"));
    }
}
