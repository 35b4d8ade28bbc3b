package bot.touchkin.ui.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import backend.Backend;
import backend.Store;
import base.wysa.db.ContentPreference;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.media.ExoPlayer;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A tool pack opened from the toolkit: its tools from the stand-in, a free audio tool started. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsActivityTest {
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        user = backend.store.signUp("Ana");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.TOKEN, user.token);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        backend.stop();
    }

    static Intent pack(String id) {
        ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();
        model.setToolPackId(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOOL_PACK_BASE_MODEL", model);
        return new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class).putExtra("model", bundle);
    }

    @Test
    public void freeAudioToolStartsAndIsShownStarted() {
        Screen screen = new Screen().start(pack("calm-breathing"));
        System.out.println(screen.describe());
        screen.screenshot(new java.io.File("target/walk/tools.png"));
        screen.tap("Box breathing");
        screen.settle(2000);
        System.out.println(screen.describe());
        assertTrue(screen.top() instanceof ExoPlayer);
        assertEquals("[\"q_box_breathing\"]", user.list("started_tasks").toString());
    }
}
