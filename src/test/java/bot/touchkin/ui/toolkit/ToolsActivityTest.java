/*
 * Opens ToolsActivity for a pack id and checks three paths against a new Backend and user made
 * before each test. A free audio tool is recorded as started, played to its end, and afterwards
 * shown as completed. A locked tool leads to the plans without unlocking its pack. The tool
 * description dialog is gone once the activity is recreated.
 */
package bot.touchkin.ui.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Store;
import base.wysa.db.ContentPreference;
import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.media.ExoPlayer;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tool pack opened from the toolkit: its tools from the stand-in, an audio tool started and played, locked tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        user = backend.store.signUp("Ana");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /**
     * Builds the intent the screen reads: a ToolPackBaseModel carrying only the pack id,
     * serialized under TOOL_PACK_BASE_MODEL inside a Bundle put as the model extra.
     */
    private static Screen open(String packId) {
        ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();
        model.setToolPackId(packId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOOL_PACK_BASE_MODEL", model);
        return new Screen().start(new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class).putExtra("model", bundle));
    }

    @Test
    public void freeAudioToolIsStartedPlayedToItsEndAndShownCompleted() {
        Screen screen = open("calm-breathing");
        screen.tap("Box breathing");
        // The wait's result is not asserted here; the two asserts after it show which half failed.
        screen.until(() -> screen.top() instanceof ExoPlayer && user.list("started_tasks").size() > 0, 10000);
        assertTrue(screen.top() instanceof ExoPlayer);
        // The backend records the tool by its task id, not by its title.
        assertEquals("[\"q_box_breathing\"]", user.list("started_tasks").toString());
        // Playback must reach its end before the backend marks the audio completed and the quote
        // appears.
        screen.until(() -> user.list("completed_audio").size() > 0
                && screen.texts().contains("Breath is the bridge between body and mind."), 10000);
        assertEquals("[\"q_box_breathing\"]", user.list("completed_audio").toString());
        assertTrue(screen.texts().contains("Breath is the bridge between body and mind."));
        screen.tap("done_quotes");
        screen.back();
        // A second screen on the same pack fetches the list again, which now marks the tool
        // completed.
        Screen again = open("calm-breathing");
        assertTrue(again.texts(), again.until(() -> again.texts().contains("Completed · Breathe in fours"), 10000));
    }

    @Test
    public void lockedToolLeadsToThePlansWithoutAnEarnedReward() {
        Screen screen = open("sleep-better");
        screen.tap("Body scan");
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof ToolPremiumActivity, 5000));
        // Reaching the plans unlocks nothing, because this user has earned no reward.
        assertEquals("[]", user.list("unlocked_packs").toString());
    }

    @Test
    public void toolDescriptionMadeAgainByARotationClosesItself() {
        Screen screen = open("calm-breathing");
        View row = screen.await("Box breathing");
        RecyclerView list = (RecyclerView) screen.find("recyclerView");
        ((ToolListAdapter.ToolHolder) list.findContainingViewHolder(row)).onItemClick(row);
        assertTrue(screen.until(() -> screen.dialog() != null, 5000));
        screen.top().recreate();
        screen.settle(1000);
        // After the rebuild the user must still be on ToolsActivity, and the dialog must be gone
        // within 5 seconds.
        assertTrue(screen.describe(), screen.top() instanceof ToolsActivity && screen.until(() -> screen.dialog() == null, 5000));
    }
}
