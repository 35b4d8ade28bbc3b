/*
 * Exercises ChatStorage over the SQLite database set up by DatabaseHelper.init. Three contents and
 * one last message are saved and read back, then one content is deleted. clearAll runs first so
 * rows kept from earlier tests cannot change the counts.
 */
package bot.touchkin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chat items and the last message share one SQLite table, told apart by record type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStorageTest {

    @Test
    public void storesReadsBackAndDeletesByType() {
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        ChatStorage storage = ChatStorage.getInstance();
        storage.clearAll();
        List<Content> contents = new ArrayList<>();
        for (String value : new String[]{"a", "b", "c"}) {
            Content content = new Content();
            content.setValue(value);
            contents.add(content);
        }
        // Saving the list sets position flags: a, the first, gets isFirst; c, the last, gets
        // isLast; b gets neither.
        storage.saveContents(contents);
        ChatModel last = new ChatModel();
        last.setQuestionId("q1");
        storage.saveLastMessage(last);

        // Contents are keyed by value because the read order is not asserted.
        Map<String, Content> read = new HashMap<>();
        for (Content content : storage.getContents()) read.put(content.getValue(), content);
        assertEquals(3, read.size());
        assertTrue(read.get("a").isFirst());
        assertTrue(read.get("c").isLast());
        assertFalse(read.get("b").isFirst() || read.get("b").isLast());
        assertEquals("q1", storage.getLastMessage().getQuestionId());

        // Deleting by the object read back must remove only that row: two remain and neither is a.
        storage.deleteContent(read.get("a"));
        List<Content> left = storage.getContents();
        assertEquals(2, left.size());
        for (Content content : left) assertFalse("a".equals(content.getValue()));
    }
}
