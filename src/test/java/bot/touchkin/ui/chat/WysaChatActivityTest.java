/*
 * Plays a full chat session with the bot, in paused looper mode on a fixed 360x640dp screen, with
 * a fresh backend and a signed-in user for each test. Each step waits for a bot prompt or button,
 * acts, then checks either the screen text or the user's records on the backend. The steps are the
 * greeting, a tapped "Good", a blank message that must not be sent, a typed gratitude entry, an
 * email summary intent, and the closing reply that marks the session finished and stores RATE_US.
 */
package bot.touchkin.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Store;
import base.wysa.db.ContentPreference;
import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The chat with the bot over its socket: handshake, answers typed and tapped, the bot's replies and updates. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WysaChatActivityTest {
    /**
     * Set in signIn before each test and stopped in stop after it.
     */
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        // Screen.signIn returns the user, which is kept to read that user's stored sessions and
        // lists.
        user = Screen.signIn(backend.store.signUp("Sam"));
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void chatWithTheBot() {
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class));
        // The first argument is the failure message, listing the texts on screen; the wait allows
        // up to 15 s for the bot's greeting.
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("Hi Sam, I'm glad you're here."), 15000));
        // Each tap or type is preceded by await on the same target, because the bot's buttons and
        // the input appear only after its messages arrive.
        screen.await("Good");
        screen.tap("Good");
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("What is one thing you are grateful for today?"), 15000));

        // Blank text is not sent: no bubble, nothing reaches the bot.
        screen.await("message_input");
        // Only spaces, so the text counts as blank.
        screen.type("message_input", "   ");
        screen.tap("send_button");
        screen.settle(2000);
        // The message count minus two must still be one; a stored blank message would make it two.
        assertEquals(1, user.list("sessions").get(0).getAsJsonObject().getAsJsonArray("messages").size() - 2);

        screen.await("message_input");
        screen.type("message_input", "my dog");
        screen.tap("send_button");
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("I've added \u201cmy dog\u201d to your gratitude list."), 15000));
        // The typed text must be stored as the first gratitudelist entry, as typed and without the
        // quotes of the reply.
        assertEquals("my dog", user.list("gratitudelist").get(0).getAsJsonObject().get("text").getAsString());

        screen.await("Email me a summary");
        screen.tap("Email me a summary");
        // The summary leaves the app as a SENDTO intent; describe() shows it, and the check also
        // needs the text "Summary Report".
        assertTrue(screen.until(() -> {
            String shown = screen.describe();
            return shown.contains("SENDTO") && shown.contains("Summary Report");
        }, 15000));

        screen.await("That's all for now");
        screen.tap("That's all for now");
        RecyclerView messages = (RecyclerView) screen.find("messages");
        assertTrue(screen.texts(), screen.until(() -> {
            // Scrolls to the last item on each poll so the newest bubble is laid out, because
            // RecyclerView binds only the rows on screen.
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            // All three conditions are polled together, so the wait ends only once the reply, the
            // finished flag and the RATE_US write have all happened.
            return screen.texts().contains("Take care, Sam. This chat is saved in your journey.")
                    && user.list("sessions").get(0).getAsJsonObject().has("finished")
                    && ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.RATE_US);
        }, 15000));
        assertTrue(user.list("sessions").get(0).getAsJsonObject().has("finished"));
        // update_data with rate_us is kept as the app's rating prompt state.
        assertTrue(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.RATE_US));
    }
}
