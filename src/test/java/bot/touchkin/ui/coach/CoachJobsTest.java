/*
 * End-to-end Robolectric checks of the coach tab, its chat, starred messages, booking, to-dos,
 * concern questions, consent and emergency details, driven through host.Screen against a Backend
 * started for each test. Before each test a new user is signed up and signed in, and their id is
 * stored in ContentPreference; after each test all screens are closed and the backend is stopped.
 * coachTab reaches the home from the launcher and can first give the user a coach purchase, chat
 * builds on a paid coachTab, and open sets a shared coach token before starting an activity
 * directly. Assertions read the user's records on the backend and wait with bounded until calls,
 * printing screen.describe() when they fail.
 */
package bot.touchkin.ui.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.DataItem;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;

import com.google.gson.JsonElement;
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
 * The coach's jobs against the stand-in. The coach tab's jobs start from the launcher for a user whom
 * the test's own call gives a coach plan in the stand-in (billing stays unpaid here) and go on by taps.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoachJobsTest {
    /**
     * A fresh backend and user for each test, so no records carry over between tests.
     */
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        user = Screen.signIn(backend.store.signUp("Ana"));
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.ID, user.id);
    }

    /**
     * Collects EditTexts depth-first, parent before children and children by index, so list
     * position follows layout order; it is used where fields are filled by position rather than by
     * name.
     */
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

    /** A screen opened by its intent, for a user already known to the coach. */
    private Screen open(Intent intent) {
        // The token is made only once per user, so repeated open calls reuse it, and the same
        // value is written to both the user's backend record and the app preferences.
        if (user.coachToken == null) user.coachToken = Store.User.newToken();
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, user.coachToken);
        return new Screen().start(intent);
    }

    /**
     * Joins the text of each to-do whose completed flag matches the argument, each followed by ';'
     * in list order: one finished item gives "No screens after 10 pm;", and no match gives an
     * empty string.
     */
    private String todos(boolean completed) {
        StringBuilder out = new StringBuilder();
        for (JsonElement item : user.list("todos")) {
            if (item.getAsJsonObject().get("completed").getAsBoolean() == completed) {
                out.append(item.getAsJsonObject().get("text").getAsString()).append(';');
            }
        }
        return out.toString();
    }

    /** The home from the launcher, on the coach tab. */
    private Screen coachTab(boolean paid) {
        ContentPreference prefs = ContentPreference.getInstance();
        // Both flags are set before the launch so the launcher run starts from a user who already
        // has them.
        prefs.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        prefs.putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
        // Only the paid case adds a coach purchase; the unpaid case leaves the list empty, which
        // the first test expects to end on the plans screen.
        if (paid) user.list("purchases").add(JsonParser.parseString("{\"kind\":\"coach\"}"));
        Screen screen = new Screen().launch();
        // The splash plays its animation with its tips, then opens the home.
        assertTrue(screen.describe(), screen.until(() -> screen.find("navigation_coach_id") != null, 30000));
        screen.tap("navigation_coach_id");
        return screen;
    }

    /** The coach chat from its card on the coach tab, its history shown. */
    private Screen chat() {
        Screen screen = coachTab(true);
        // Relies on the paid tab, since chat always calls coachTab(true).
        screen.tap("Chat with your therapist");
        // The sync service polls every 10 s of real time: the bound leaves room for a few polls.
        assertTrue(screen.describe(), screen.until(() -> screen.find("YOUR NEXT STEPS") != null, 30000));
        return screen;
    }

    @Test
    public void coachTabWithoutAPaidPlanSendsTheUserToThePlans() {
        Screen screen = coachTab(false);
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof ConversionPlans, 10000));
    }

    @Test
    public void chatFromTheTabSendsAndShowsTheCoachsAnswer() {
        Screen screen = chat();
        screen.type("message_input", "Noise from the street wakes me");
        screen.tap("send_button");
        // The awaited text ends in a quote and a period, which the sent bubble alone does not
        // contain, so this waits for the coach's answer rather than the user's own message.
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains("Noise from the street wakes me\"."), 30000));
        // The last entry of the user's coachMessages is the answer, and it must come from the
        // coach.
        JsonObject reply = user.list("coachMessages").get(user.list("coachMessages").size() - 1).getAsJsonObject();
        assertEquals("coach", reply.get("senderType").getAsString());
        screen.back();
        assertTrue(screen.describe(), screen.until(() -> screen.find("Session summaries") != null, 10000));
    }

    @Test
    public void aMessageIsStarredListedAndUnstarred() {
        Screen screen = chat();
        JsonObject welcome = user.list("coachMessages").get(0).getAsJsonObject();
        screen.press(welcome.get("message").getAsString());
        screen.tap("Add to starred messages");
        // The wait reads the same JsonObject taken from the user's list, so it passes only when
        // the backend sets "starred" on that object itself.
        assertTrue(screen.until(() -> welcome.has("starred") && welcome.get("starred").getAsBoolean(), 10000));
        // The starred list opens as its own screen from its intent, separate from the chat screen.
        Screen starred = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), StarredMessageActivity.class));
        starred.press(welcome.get("message").getAsString());
        starred.tap("unStar");
        assertTrue(starred.describe(), starred.until(() -> !welcome.get("starred").getAsBoolean(), 10000));
    }

    @Test
    public void aSessionIsBookedFromTheTabShownAgainCancelledAndSummarised() {
        Screen screen = coachTab(true);
        screen.tap("Book a session");
        screen.tap("09:00");
        screen.tap("Book Session");
        JsonObject booking = user.object("booking");
        // The booking object is taken once and polled, so the backend must fill slotId into it
        // while the app returns to the home.
        assertTrue(screen.describe(), screen.until(() -> booking.has("slotId") && screen.top() instanceof NavigationActivity, 10000));
        screen.tap("Book a session");
        // The text the backend stored for the booking must show again when the booking screen is
        // reopened.
        String shown = booking.get("displayText").getAsString();
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains(shown), 10000));
        screen.tap("status_icon");
        screen.tap("CONFIRM");
        // Re-read from the user, the booking must be empty after the cancel is confirmed.
        assertTrue(screen.describe(), screen.until(() -> user.object("booking").size() == 0, 10000));
        screen.back();
        screen.tap("Session summaries");
        // The cancellation also shows in the session summaries.
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains("Cancelled."), 10000));
    }

    @Test
    public void toDosFromTheTabAreToggledAddedNotWhenEmptyAndRemoved() {
        Screen screen = coachTab(true);
        screen.tap("Your to-dos");
        screen.tap("No screens after 10 pm");
        // Only the tapped to-do turns completed; the other stays open.
        assertTrue(screen.describe(), screen.until(() -> todos(true).equals("No screens after 10 pm;"), 10000));
        screen.tap("Your own");
        // Finishing an empty field shows a toast and adds nothing.
        screen.step("done editText");
        assertTrue(ShadowToast.showedToast("Type something"));
        screen.type("editText", "Stretch before bed");
        screen.step("done editText");
        // The new to-do is appended after the existing open one, and it must also appear on
        // screen.
        assertTrue(screen.describe(), screen.until(() -> todos(false).equals("Keep a sleep diary;Stretch before bed;")
                && screen.texts().contains("Stretch before bed"), 10000));
        screen.tap("delete_popup");
        screen.tap("Delete");
        // Only "Keep a sleep diary" remains open, so the delete removed the newly added to-do.
        assertTrue(screen.describe(), screen.until(() -> todos(false).equals("Keep a sleep diary;"), 10000));
    }

    @Test
    public void concernQuestionsAreAnsweredInTurnAndPosted() {
        Screen screen = open(new Intent(RuntimeEnvironment.getApplication(), ConcernActivity.class));
        // An empty answer shows a toast and posts no answers.
        screen.tap("done_button");
        assertTrue(ShadowToast.showedToast("Please enter something..."));
        assertEquals(0, user.object("answers").size());
        screen.type("concern_et", "Falling asleep");
        screen.tap("done_button");
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains("How well did you sleep this week?"), 10000));
        // The first answer is posted under concern_main before the next question shows.
        assertEquals("Falling asleep", user.object("answers").get("concern_main").getAsString());
        // Submitting the second question untouched posts 0 for concern_sleep and closes the
        // screen.
        screen.tap("done_button");
        assertTrue(screen.until(() -> !screen.isOpen(), 10000));
        assertEquals(0, user.object("answers").get("concern_sleep").getAsInt());
    }

    @Test
    public void consentIsSignedAndEmergencyDetailsAreSavedAndShownAgain() {
        Intent consent = new Intent(RuntimeEnvironment.getApplication(), CoachConsentActivity.class);
        Screen screen = open(consent);
        screen.type("name_input", "Ana 1");
        screen.tap("I AGREE");
        // This name is not accepted: nothing with an actionType reaches the consent record.
        assertFalse(user.object("informed_consent").has("actionType"));
        screen.type("name_input", "Ana Pinto");
        screen.tap("I AGREE");
        assertTrue(screen.until(() -> user.object("informed_consent").has("fullName"), 10000));
        assertEquals("Ana Pinto", user.object("informed_consent").get("fullName").getAsString());
        // The name's SHA-1, which begins with a zero, in full: 40 hex digits.
        assertEquals("07a50aa509e7d83b24e49bfd02a0049a02a2023c", user.object("informed_consent").get("fullNameHash").getAsString());
        DataItem.Steps step = new DataItem.Steps();
        step.setAction("open_emergency_contact");
        // Copies the consent intent, keeping its component, and adds a step whose action opens the
        // emergency contact form in the same activity class.
        Intent emergency = new Intent(consent).putExtra("STEP_OBJECT", step);
        screen = new Screen().start(emergency);
        // An option picked where none was saved yet.
        screen.tap("Relation");
        screen.tap("Friend");
        // In layout order, the first field takes the name and the second the phone number.
        List<EditText> fields = new ArrayList<>();
        fields(screen.top().getWindow().getDecorView(), fields);
        fields.get(0).setText("Rui Lima");
        fields.get(1).setText("+44 7700 900123");
        screen.tap("SAVE");
        assertTrue(screen.describe(), screen.until(() -> user.object("emergency").has("phone"), 10000));
        assertEquals("+44 7700 900123", user.object("emergency").get("phone").getAsString());
        // The relation picked as "Friend" is saved in lower case.
        assertEquals("friend", user.object("emergency").get("relation").getAsString());
        // Reopening with the same intent must show the saved name and relation again.
        Screen again = new Screen().start(emergency);
        assertTrue(again.describe(), again.until(() -> again.texts().contains("Rui Lima") && again.texts().contains("Friend"), 10000));
    }
}
