/*
 * Runs the app from its launcher through host.Screen against a Backend started fresh for each
 * test. It then checks what reached the backend's Store and the app's ContentPreference. The tests
 * cover the first-run walk, a blank name refused before any account exists, the home feed filtered
 * by the stored sleep-trouble answer, and the PIN lock. The @After closes every screen before
 * stopping the backend.
 */
package sleep.app.relax.calm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.ui.ApplicationPinScreen;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app from its launcher against the backend stand-in: the first run, the routing and the home feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Screen.closeAll();
        backend.stop();
    }

    /** A user who signed up and finished the check-in, as the app stores them. */
    private Store.User signedIn(String answer) {
        // The sleep_troubles answer is what the home feed filters its cards by. For example,
        // "Racing thoughts" keeps "Quiet racing thoughts" and drops "Let the day's stress go".
        Store.User user = backend.store.signUp("Sam");
        user.object("sleep_answers").addProperty("sleep_troubles", answer);
        Screen.signIn(user);
        ContentPreference preferences = ContentPreference.getInstance();
        // Both flags are set so that launch goes past onboarding and skips the install-referrer
        // step.
        preferences.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        preferences.putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
        return user;
    }

    @Test
    public void firstRunSignsUpAndSendsTheCheckInAnswers() {
        // Plays the steps of the walk file, the same one Walk plays by default.
        Screen screen = new Screen().launch().play("first-run.txt");

        // The Store is new for this test, so its first user is the one the walk signed up.
        Store.User user = backend.store.users().iterator().next();
        ContentPreference preferences = ContentPreference.getInstance();
        assertEquals(user.token, preferences.getString(ContentPreference.PreferenceKey.TOKEN));
        // These are the tokens the sign-up answer returned, as the app stored them.
        assertEquals(user.chatToken, preferences.getString(ContentPreference.PreferenceKey.CHAT_TOKEN));
        assertEquals("Sam", user.string("nickname"));
        assertEquals("Poorly", user.object("sleep_answers").get("sleep_quality").getAsString());
        // Both selected troubles arrive joined by a comma and a space, in the order shown.
        assertEquals("Stress, Screens", user.object("sleep_answers").get("sleep_troubles").getAsString());
        assertEquals("8", user.object("sleep_answers").get("sleep_hours").getAsString());
        assertTrue(preferences.getBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE));
        // The plans were shown and closed: the first run ends on the home.
        assertEquals(BaseNavigation.class, screen.top().getClass());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutSigningUp() {
        Screen screen = new Screen().launch();
        // Gives the splash time to move on to the intro, whose floating button opens AskName.
        screen.step("wait 6000");
        screen.tap("floating");
        // A name of spaces only.
        screen.type("anEditText", "   ");
        screen.top().findViewById(sleep.app.relax.calm.R.id.floating).performClick();
        screen.settle(500);

        assertTrue(ShadowToast.showedToast("Please enter valid name."));
        // The Store is still empty, so no account was made for the blank name.
        assertFalse(backend.store.users().iterator().hasNext());
        assertEquals(AskName.class, screen.top().getClass());
    }

    @Test
    public void homeFeedShowsTheCardsThatFitTheUser() {
        signedIn("Racing thoughts");
        Screen screen = new Screen().launch();
        // The splash plays its animation with its tips, then opens the home.
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains("Quiet racing thoughts"), 30000));

        assertEquals(BaseNavigation.class, screen.top().getClass());
        String texts = screen.texts();
        assertTrue(texts, texts.contains("Sam's Space"));
        assertTrue(texts, texts.contains("Talk it through"));
        assertTrue(texts, texts.contains("Quiet racing thoughts"));
        assertFalse(texts, texts.contains("Let the day's stress go"));
    }

    @Test
    public void aSetPinIsAskedFirstAndAWrongOneRefused() {
        signedIn("Stress");
        // With a PIN stored, the app must ask for it before anything else.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LOCK_PIN, "1234");
        Screen screen = new Screen().launch();
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof ApplicationPinScreen, 30000));

        // Tapping 4-3-2-1 and tick is wrong for "1234": a toast is shown and the PIN screen stays
        // on top.
        for (String digit : new String[]{"tv_four", "tv_three", "tv_two", "tv_one", "tick"}) screen.tap(digit);
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(ApplicationPinScreen.class, screen.top().getClass());

        for (String digit : new String[]{"tv_one", "tv_two", "tv_three", "tv_four", "tick"}) screen.tap(digit);
        // The home checks the PIN again as it opens, after the splash.
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof ApplicationPinScreen, 30000));
        // The second correct entry lets the home through.
        for (String digit : new String[]{"tv_one", "tv_two", "tv_three", "tv_four", "tick"}) screen.tap(digit);
        assertEquals(BaseNavigation.class, screen.top().getClass());
    }
}
