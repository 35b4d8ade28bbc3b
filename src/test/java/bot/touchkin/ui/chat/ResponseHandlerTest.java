/*
 * Fully sets up WysaChatActivity with no chat token and waits for its chat fragment. The test then
 * feeds ResponseHandler a bot reply with two text items. The reply must be stored as the last chat
 * message with its questionId, and split into one delayed task per content item.
 */
package bot.touchkin.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sleep.app.relax.calm.R;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    @Test
    public void botResponseIsStoredAndQueuedOneTaskPerItem() throws Exception {
        WysaChatActivity activity = Robolectric.buildActivity(WysaChatActivity.class).setup().get();
        // Without a chat token the fragment is added after 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The fragment sits in R.id.container once the delayed add above has run.
        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);

        new ResponseHandler(fragment).call(new JSONObject("{\"questionId\":\"q7\",\"question_type\":\"text\",\"content\":["
                + "{\"type\":\"text\",\"value\":\"Hi there\"},{\"type\":\"text\",\"value\":\"How are you?\"}]}"));

        // Two content items give two tasks; the task at index 1, for the second item, must have
        // priority 1.
        assertEquals(2, fragment.delayedTasks.size());
        assertEquals(1, fragment.delayedTasks.get(1).getPriority());
        // The stored message must keep the reply's questionId "q7".
        assertEquals("q7", fragment.chatStorage.getLastMessage().getQuestionId());
    }
}
