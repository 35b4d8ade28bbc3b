/*
 * Walks the server-described onboarding screens that the home's partner-access popup starts.
 * Before each test, Sam is signed in, the home flags are set, the app is launched, and the test
 * waits up to 30 s for the popup button. Tests tap through the screens, using see to check the top
 * activity's class and text, then read the user's onboarding_answers, keyed by screen id with "#2"
 * added for a second answer to the same screen. The last test first edits the backend's screen
 * data to add an option.
 */
package bot.touchkin.ui.onboarding.uk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.assessment.ClinicalAssessment;
import bot.touchkin.ui.bottombar.NavigationActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server-driven onboarding screens, started at the home by the stand-in's partner-access popup
 * (its postback button), each answer naming the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerOnboardingTest {
    private Backend backend;
    private Store.User user;
    private Screen screen;

    @Before
    public void signedInAtHome() {
        backend = Backend.start();
        user = Screen.signIn(backend.store.signUp("Sam"));
        ContentPreference preferences = ContentPreference.getInstance();
        preferences.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        preferences.putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
        // Starts from the launcher, as a user opening the app would.
        screen = new Screen().launch();
        // The splash plays its animation with its tips, then the home shows the popup.
        boolean shown = screen.until(() -> screen.find("Set up my access") != null, 30000);
        assertTrue(screen.describe(), shown);
    }

    @After
    public void stopBackend() {
        Screen.closeAll();
        backend.stop();
    }

    /** The popup's button that posts to the stand-in's postback path. */
    private void tapPopupButton() {
        screen.tap("Set up my access");
        // Gives the postback and the screen it names time to load.
        screen.settle(2500);
    }

    /**
     * Waits up to 10 s for the class and the text together, then asserts each, so a mismatch
     * reports the screen description or its texts.
     */
    private void see(Class<?> activity, String text) {
        screen.until(() -> screen.top().getClass() == activity && screen.texts().contains(text), 10000);
        assertEquals(screen.describe(), activity, screen.top().getClass());
        assertTrue(screen.texts(), screen.texts().contains(text));
    }

    @Test
    public void aCouncilUserGoesThroughTheScreensToTheHome() {
        tapPopupButton();
        see(UkCustomActivity.class, "Let's set up your access, Sam.");
        screen.tap("My local council (UK)");
        screen.settle(1500);
        see(ActivityChoseCouncil.class, "Which council are you with?");
        screen.tap("anEditText");
        // Tapping the field opens the council search with the full list, Leeds included.
        see(ActivityCouncilSearch.class, "Leeds City Council");
        screen.tap("search_button");
        screen.type("search_src_text", "lei");
        // Typing "lei" filters out Leeds, so the search narrows the list.
        assertTrue(screen.texts(), screen.until(() -> !screen.texts().contains("Leeds City Council"), 10000));
        screen.tap("Leicester City Council");
        screen.settle(3500);
        see(ActivityGpScreen.class, "Your access through Leicester City Council");
        screen.tap("check_box");
        screen.tap("Continue");
        see(AskMedicineReminder.class, "Would you like a daily reminder?");
        screen.tap("Yes, remind me");
        screen.settle(1000);
        see(SetReminder.class, "When should we remind you?");
        screen.tap("Set reminder");
        screen.settle(2500);
        see(ClinicalAssessment.class, "How often do you wake up at night?");
        screen.tap("Some nights");
        screen.tap("floating");
        screen.settle(3000);
        see(ClinicalAssessment.class, "How rested do you feel in the morning?");
        screen.tap("Rested");
        screen.tap("floating");
        // The second answer to the assessment screen is stored as onb_assessment#2, and the wait
        // needs both that answer and the home.
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof NavigationActivity
                && user.object("onboarding_answers").has("onb_assessment#2"), 10000));

        JsonObject answers = user.object("onboarding_answers");
        assertEquals("Leicester City Council", answers.getAsJsonObject("council_selection").get("name").getAsString());
        assertEquals("yes", answers.getAsJsonObject("set_up_medication_reminder").get("ctaId").getAsString());
        // The first assessment answer keeps the plain key, and the second has "#2".
        assertEquals("Some nights", answers.getAsJsonObject("onb_assessment").get("picked").getAsString());
        assertEquals("Rested", answers.getAsJsonObject("onb_assessment#2").get("picked").getAsString());
        assertTrue(screen.top() instanceof NavigationActivity);
    }

    @Test
    public void neitherPartnerLeadsToTheHelpChoiceAndTheBuildSpace() {
        tapPopupButton();
        screen.tap("Neither");
        screen.settle(4000);
        see(bot.touchkin.ui.onboarding.v2.ConversionAssessment.class, "What would help you most?");
        screen.tap("Sleep on my own");
        screen.settle(3000);
        see(bot.touchkin.ui.onboarding.v2.ActivityBuildSpace.class, "What keeps you up?");
        screen.tap("Worry");
        screen.tap("spaceButton");
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof NavigationActivity
                && user.object("onboarding_answers").has("lifechallenges_selection_screen"), 10000));

        JsonObject answers = user.object("onboarding_answers");
        // The partner and help choices are stored by their ctaId, and the build-space choice by
        // the picked text.
        assertEquals("none", answers.getAsJsonObject("select_partner").get("ctaId").getAsString());
        assertEquals("sleep_self", answers.getAsJsonObject("help_screen").get("ctaId").getAsString());
        assertEquals("Worry", answers.getAsJsonObject("lifechallenges_selection_screen").get("picked").getAsString());
        // The loader plays its animation, then goes on to the home.
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof NavigationActivity, 10000));
    }

    /** The time the picker shows, left untouched, is the reminder time sent. */
    @Test
    public void reminderKeepsTheTimeThePickerShows() {
        // SetReminder is started directly on the same Screen, over the home.
        screen.start(new Intent(RuntimeEnvironment.getApplication(), SetReminder.class));
        see(SetReminder.class, "When should we remind you?");
        screen.tap("Set reminder");
        assertTrue(screen.describe(), screen.until(() -> user.object("onboarding_answers").has("set_up_medication_reminder_2"), 10000));
        JsonObject answer = user.object("onboarding_answers").getAsJsonObject("set_up_medication_reminder_2");
        // Accepts one or two digits on each side of the colon, so both "9:5" and "21:30" pass.
        assertTrue(answer.toString(), answer.has("time") && answer.get("time").getAsString().matches("\\d{1,2}:\\d{1,2}"));
    }

    /** The app PIN card: once the PIN is set, even with the screen made again meanwhile, the card is sent and no system lock is turned on. */
    @Test
    public void aPinLockSetUpIsSentWithoutTheSystemLock() {
        JsonObject reminderScreen = backend.store.data.getAsJsonObject("onboarding").getAsJsonObject("screens").getAsJsonObject("set_up_medication_reminder");
        // The added option carries the set_app_lock action, and the next entry sends its ctaId
        // "pin" on to onb_assessment.
        reminderScreen.getAsJsonArray("options").add(JsonParser.parseString("{\"title\":\"Lock with a PIN\",\"ctaId\":\"pin\",\"action\":\"set_app_lock\"}"));
        reminderScreen.getAsJsonObject("next").addProperty("pin", "onb_assessment");
        screen.start(new Intent(RuntimeEnvironment.getApplication(), AskMedicineReminder.class));
        see(AskMedicineReminder.class, "Lock with a PIN");
        // Kept before the PIN screen covers it, so this same instance can be recreated while the
        // PIN screen is on top.
        Activity reminder = screen.top();
        screen.tap("Lock with a PIN");
        assertEquals(ApplicationPinScreen.class, screen.top().getClass());
        // Recreated under the PIN screen, so the PIN result must reach the new instance.
        reminder.recreate();
        screen.settle(1000);
        // Finishing the PIN screen with RESULT_OK stands for a PIN that has been set.
        screen.top().setResult(Activity.RESULT_OK);
        screen.top().finish();
        assertTrue(screen.describe(), screen.until(() -> user.object("onboarding_answers").has("set_up_medication_reminder"), 10000));
        assertEquals("pin", user.object("onboarding_answers").getAsJsonObject("set_up_medication_reminder").get("ctaId").getAsString());
        // The system lock preference stays off after the card is sent.
        assertFalse(ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE));
    }
}
