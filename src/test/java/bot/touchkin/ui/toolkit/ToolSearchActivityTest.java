/*
 * Drives ToolSearchActivity through a Screen against a Backend that is started for each test and
 * stopped after it. A signed-up user's chat token is stored in preferences before the screen
 * starts. The test then checks four things: the pill list loads, an unmatched query shows the
 * no-data icon, a pill filters to one tool, and opening that tool shows the player and records the
 * task as started on the user.
 */
package bot.touchkin.ui.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.Store;
import base.wysa.db.ContentPreference;
import bot.touchkin.ui.media.ExoPlayer;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tool search: the stand-in's pills, a query matched against its tools, no match, a result opened. */
@RunWith(RobolectricTestRunner.class)
public class ToolSearchActivityTest {
    private final Backend backend = Backend.start();

    @After
    public void stop() {
        // Screens are closed before the backend stops, so nothing stays open into the next test.
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void pillsQueriesAndAResultOpened() {
        Store.User user = backend.store.signUp("Ana");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), ToolSearchActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("Breathing"), 10000));

        screen.tap("search_button");
        screen.type("search_src_text", "no such thing");
        assertTrue(screen.texts(), screen.until(() -> screen.find("no_data_icon") != null, 10000));
        assertFalse(screen.texts().contains("Box breathing"));

        screen.tap("search_close_btn");
        screen.tap("Breathing");
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("Box breathing"), 10000));
        assertFalse(screen.texts().contains("Wind down"));

        screen.tap("Box breathing");
        // The wait's result is not asserted. The two checks after it report which part failed, the
        // player or the started task.
        screen.until(() -> screen.top() instanceof ExoPlayer && user.list("started_tasks").size() > 0, 10000);
        assertTrue(screen.top() instanceof ExoPlayer);
        assertEquals("[\"q_box_breathing\"]", user.list("started_tasks").toString());
    }
}
