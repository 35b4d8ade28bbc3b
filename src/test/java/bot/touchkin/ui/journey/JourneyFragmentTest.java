/*
 * Robolectric checks of the journey tab and its related screens against a Backend started for each
 * test. Before each test, four finished sessions s1 to s4 and four matching gratitude entries are
 * seeded, so "thing 4" is the newest. Most tests open NavigationActivity, settle, tap the journey
 * tab, then wait on screen text and check the user's backend lists. Other tests cover a recreated
 * screen, cached archived chats, an in-app message after a chat, and a list the backend does not
 * serve.
 */
package bot.touchkin.ui.journey;

import android.content.Intent;

import backend.Backend;
import base.wysa.db.ContentPreference;
import backend.Store;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.session.SavedChatActivity;
import com.google.gson.JsonParser;
import host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The journey from the user's sessions and lists: paging, a transcript, a deletion, a shared card; the in-app message leading there. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JourneyFragmentTest {
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        user = Screen.signIn(backend.store.signUp("Sam"));
        // The day is appended after a fixed 0, so the date strings stay well formed only while i
        // is a single digit.
        for (int i = 1; i <= 4; i++) {
            user.list("sessions").add(JsonParser.parseString("{\"id\":\"s" + i + "\",\"date\":\"2026-12-0" + i + "T20:00:00Z\",\"day\":\"Dec " + i
                    + "\",\"mood\":\"good\",\"gratitude\":\"thing " + i + "\",\"finished\":true,\"messages\":[{\"type\":\"text\",\"value\":\"How are you?\",\"who\":\"bot\"},{\"type\":\"text\",\"value\":\"Good " + i + "\",\"who\":\"user\"}]}"));
            // Each gratitude entry shares its text and timestamp with the session of the same
            // number.
            user.list("gratitudelist").add(JsonParser.parseString("{\"text\":\"thing " + i + "\",\"date\":\"2026-12-0" + i + "T20:00:00Z\"}"));
        }
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void journeyPagesOpensDeletesAndShares() {
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        // Lets the home finish loading before the tab is tapped.
        screen.settle(3000);
        screen.tap("navigation_journey_id");
        // The newest page comes with the journey; the next one is asked for when its header shows.
        assertTrue(screen.texts(), screen.until(() -> {
            String journey = screen.texts();
            // "4 things" matches the four seeded entries, and both the newest and an older entry
            // must be visible, so the second page has been fetched.
            return journey.contains("4 things you are grateful for") && journey.contains("thing 4")
                    && journey.contains("Sessions 3-4") && journey.contains("thing 2");
        }, 10000));

        screen.tap("thing 4");
        // Tapping the newest gratitude opens its saved chat, where "Good 4" is the user's message
        // from s4.
        assertTrue(screen.texts(), screen.until(() -> screen.top() instanceof SavedChatActivity && screen.texts().contains("Good 4"), 10000));
        screen.tap("delete_bar_btn");
        screen.tap("Delete");
        assertTrue(screen.texts(), screen.until(() -> screen.top() instanceof NavigationActivity && !screen.texts().contains("thing 4"), 10000));
        // The deletion reaches the backend: three sessions are left.
        assertEquals(3, user.list("sessions").size());

        screen.tap("Gratitude list");
        assertTrue(screen.texts(), screen.until(() -> screen.top() instanceof ListDetails && screen.texts().contains("thing 1"), 10000));
        screen.tap("share_cards");
        // Sharing fires a SEND intent, seen in the screen's description, and the backend records
        // "thing 1" as shared.
        assertTrue(screen.until(() -> screen.describe().contains("android.intent.action.SEND"), 10000));
        assertEquals("thing 1", user.list("shared").get(0).getAsString());
    }

    /** The screen is turned (made again) just after a list or a session is tapped: the answer reaches a fragment that has left. */
    @Test
    public void aListOrSessionAnsweredAfterTheScreenWasMadeAgainOpensNothing() {
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        screen.settle(3000);
        // Runs once for a list and once for a session.
        for (String item : new String[] {"Gratitude list", "thing 4"}) {
            screen.tap("navigation_journey_id");
            screen.await(item);
            // The host relaunches the screen at the tap's first settle, before the item is asked for 300 ms after it.
            screen.top().recreate();
            screen.tap(item);
            screen.settle(2000);
            // After settling, the top is still the home, so the late answer opened nothing.
            assertTrue(screen.describe(), screen.top() instanceof NavigationActivity);
        }
    }

    @Test
    public void archivedSessionsLeadTheJourneyOnceWithTheirDates() {
        // Puts one archived chat under key old1 in the chat cache before the home starts.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CACHE_CHAT,
                "{\"old1\":{\"a\":\"Old talk\",\"b\":\"Dec 18 2025\",\"c\":[{\"type\":\"text\",\"value\":\"Hi\"}]}}");
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        screen.settle(3000);
        screen.tap("navigation_journey_id");
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("Old talk") && screen.texts().contains("thing 4"), 10000));
        String journey = screen.texts();
        // The cached date string must come back as an ISO-style timestamp, checked by its date
        // prefix and "T".
        assertTrue(journey, journey.contains("2025-12-18T"));
        // The first and last positions match, so "Old talk" is shown exactly once.
        assertEquals(journey, journey.indexOf("Old talk"), journey.lastIndexOf("Old talk"));
    }

    @Test
    public void inAppMessageAfterAChatOpensTheJourney() {
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        // A new user's home first shows the partner-access popup.
        screen.tap("Later");
        // The chat starts on the same Screen after the popup is dismissed.
        screen.start(new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class));
        screen.tap("close_button");
        // The popup the stand-in's triggers name for a user with a finished chat, fetched and shown once.
        screen.await("Open my journey");
        assertTrue(screen.texts(), screen.texts().contains("Your chat is saved") && screen.texts().contains("You can read it again"));
        // The backend records both popups in the order they were shown, compared as the list's
        // JSON text.
        assertEquals("[\"partner_access\",\"journey_saved\"]", user.list("popups_seen").toString());
        screen.tap("Open my journey");
        // The popup button leads to the journey with the newest entry shown and the popup gone.
        assertTrue(screen.texts(), screen.until(() -> screen.top() instanceof NavigationActivity && screen.texts().contains("My Journey")
                && screen.texts().contains("thing 4") && !screen.texts().contains("Open my journey"), 10000));
    }

    @Test
    public void aListTheServerDoesNotKeepClosesWithTheServersMessage() {
        // The list is opened directly, with no prior steps, for a list the backend does not serve.
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), ListDetails.class).putExtra("list", "worrylist"));
        assertTrue(screen.until(() -> !screen.isOpen(), 10000));
        // The screen closes and its last toast carries the server-error text.
        assertEquals("Some problem with the server, try again later", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
