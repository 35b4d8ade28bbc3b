package bot.touchkin.ui.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.DataItem;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.todo.CheckListActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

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
        user = Screen.signIn(backend.store.signUp("Ana"));
        ContentPreference prefs = ContentPreference.getInstance();
        prefs.putString(ContentPreference.PreferenceKey.ID, user.id);
        user.coachToken = Store.User.newToken();
        prefs.putString(ContentPreference.PreferenceKey.COACH_TOKEN, user.coachToken);
        prefs.putString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA, "{\"subscription\":true,\"coach\":true}");
    }

    private static void fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    private Screen open(Class<?> screen) {
        return new Screen().start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private JsonObject last(String list) {
        return user.list(list).get(user.list(list).size() - 1).getAsJsonObject();
    }

    /** The coach chat, logged in to the coach afresh: the coach's first messages are there. */
    private Screen chat() {
        user.coachToken = null;
        ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.COACH_TOKEN);
        Screen screen = open(CoachChatActivity.class);
        assertTrue(screen.describe(), screen.until(() -> screen.find("YOUR NEXT STEPS") != null, 10000));
        return screen;
    }

    /** The home from the launcher, on the coach tab. */
    private Screen coachTab(boolean paid) {
        ContentPreference prefs = ContentPreference.getInstance();
        prefs.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        prefs.putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
        if (paid) {
            user.list("purchases").add(JsonParser.parseString("{\"kind\":\"coach\"}"));
        } else {
            prefs.remove(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA);
        }
        Screen screen = new Screen().launch();
        assertTrue(screen.describe(), screen.until(() -> screen.find("navigation_coach_id") != null, 10000));
        screen.tap("navigation_coach_id");
        screen.until(() -> paid ? screen.texts().contains("Session summaries") : screen.top() instanceof ConversionPlans, 10000);
        return screen;
    }

    @Test
    public void coachTabWithoutAPaidPlanSendsTheUserToThePlans() {
        Screen screen = coachTab(false);
        assertEquals(screen.describe(), ConversionPlans.class, screen.top().getClass());
    }

    @Test
    public void coachTabOfACoachUserShowsTheCardsAndOpensThem() {
        Screen screen = coachTab(true);
        String shown = screen.texts();
        assertTrue(shown, shown.contains("Chat with your therapist") && shown.contains("Session summaries"));
        screen.tap("Your to-dos");
        assertEquals(screen.describe(), CheckListActivity.class, screen.top().getClass());
    }

    @Test
    public void aMessageIsStarredListedAndUnstarred() {
        Screen screen = chat();
        JsonObject welcome = user.list("coachMessages").get(0).getAsJsonObject();
        screen.press(welcome.get("message").getAsString());
        screen.tap("Add to starred messages");
        assertTrue(screen.until(() -> welcome.has("starred") && welcome.get("starred").getAsBoolean(), 10000));
        Screen starred = open(StarredMessageActivity.class);
        starred.press(welcome.get("message").getAsString());
        starred.tap("unStar");
        assertTrue(starred.describe(), starred.until(() -> !welcome.get("starred").getAsBoolean(), 10000));
    }

    @Test
    public void chatLogsInSyncsSendsAndHearsTheCoachOverTheSocket() {
        Screen screen = chat();
        assertNotNull(user.coachToken);
        screen.type("message_input", "I wake up at 4 every night");
        screen.tap("send_button");
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains("You wrote"), 10000));
        JsonObject reply = last("coachMessages");
        assertEquals("coach", reply.get("senderType").getAsString());
        assertTrue(reply.get("message").getAsString().contains("I wake up at 4 every night"));
    }

    @Test
    public void concernQuestionsAreAnsweredInTurnAndPosted() {
        Screen screen = open(ConcernActivity.class);
        screen.tap("done_button");
        assertTrue(ShadowToast.showedToast("Please enter something..."));
        assertEquals(0, user.object("answers").size());
        screen.type("concern_et", "Falling asleep");
        screen.tap("done_button");
        screen.until(() -> user.object("answers").has("concern_main") && screen.texts().contains("How well did you sleep this week?"), 10000);
        assertEquals("Falling asleep", user.object("answers").get("concern_main").getAsString());
        assertTrue(screen.describe(), screen.texts().contains("How well did you sleep this week?"));
        screen.tap("done_button");
        screen.until(() -> user.object("answers").has("concern_sleep") && !screen.isOpen(), 10000);
        assertEquals(0, user.object("answers").get("concern_sleep").getAsInt());
        assertFalse(screen.isOpen());
    }

    @Test
    public void bookingTakesAFreeSlotAndCancelsIt() {
        Screen screen = open(BookSessionActivity.class);
        screen.tap("09:00");
        screen.tap("Book Session");
        assertTrue(screen.describe(), screen.until(() -> user.object("booking").has("slotId"), 10000));
        JsonObject booking = user.object("booking");
        Screen again = open(BookSessionActivity.class);
        assertTrue(again.describe(), again.until(() -> again.texts().contains(booking.get("displayText").getAsString()), 10000));
        again.tap("status_icon");
        again.tap("CONFIRM");
        again.until(() -> user.object("booking").size() == 0, 10000);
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
        screen.until(() -> user.object("consent").has("fullName"), 10000);
        assertEquals("Ana Lima", user.object("consent").get("fullName").getAsString());
        DataItem.Steps step = new DataItem.Steps();
        step.setAction("open_emergency_contact");
        Intent emergency = new Intent(consent).putExtra("STEP_OBJECT", step);
        screen = new Screen().start(emergency);
        List<EditText> fields = new ArrayList<>();
        fields(screen.top().getWindow().getDecorView(), fields);
        fields.get(0).setText("Rui Lima");
        fields.get(1).setText("+44 7700 900123");
        screen.tap("SAVE");
        screen.until(() -> user.object("emergency").has("phone"), 10000);
        assertEquals(screen.describe(), "+44 7700 900123", user.object("emergency").get("phone").getAsString());
        Screen again = new Screen().start(emergency);
        assertTrue(again.describe(), again.until(() -> again.texts().contains("Rui Lima"), 10000));
    }
}
