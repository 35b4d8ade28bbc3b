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
        backend.stop();
    }

    @Test
    public void pillsQueriesAndAResultOpened() {
        Store.User user = backend.store.signUp("Ana");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), ToolSearchActivity.class));
        assertTrue(screen.texts().contains("Breathing"));

        screen.tap("search_button");
        screen.type("search_src_text", "no such thing");
        screen.settle(500);
        assertTrue(screen.find("no_data_icon").isShown());
        assertFalse(screen.texts().contains("Box breathing"));

        screen.tap("search_close_btn");
        screen.tap("Breathing");
        screen.settle(500);
        assertTrue(screen.texts().contains("Box breathing"));
        assertFalse(screen.texts().contains("Wind down"));

        screen.tap("Box breathing");
        assertTrue(screen.top() instanceof ExoPlayer);
        assertEquals("[\"q_box_breathing\"]", user.list("started_tasks").toString());
    }
}
