/*
 * Checks the Room-backed event table end to end. The test initialises EventStorage with the
 * Robolectric application and inserts two events. It then checks that inserting an existing
 * event_id again throws SQLiteConstraintException, deletes one event by id and lists what remains.
 * All DAO calls run in one task on a single-thread executor, and the test blocks on that task's
 * Future, so the assertions run only after the whole sequence has finished.
 */
package bot.touchkin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Room event table: insert, list, delete by id, and a repeated id is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventStorageTest {

    /**
     * Builds an event with the given id; inSync is set to true so that the last assertion can show
     * the flag survives the round trip through the table.
     */
    private static Event event(String id) {
        Event event = new Event();
        event.event_id = id;
        event.name = "open";
        event.inSync = true;
        return event;
    }

    @Test
    public void insertsListsDeletesAndRefusesRepeatedId() throws Exception {
        EventStorage.init(RuntimeEnvironment.getApplication());
        // The DAO work runs on a worker thread rather than on the test thread, because Room
        // rejects database access on the main thread unless the database is built to allow it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        List<Event> left = executor.submit(() -> {
            EventDao dao = EventStorage.getEventDao();
            dao.insert(event("e1"), event("e2"));
            try {
                dao.insert(event("e2"));
                // Reached only if the repeated insert did not throw; the catch below swallows only
                // SQLiteConstraintException, so this AssertionError fails the test.
                throw new AssertionError("repeated event_id was stored");
            } catch (SQLiteConstraintException expected) {
            }
            // After e1 is removed and the duplicate e2 is refused, only the first e2 should
            // remain; listEvents(10) caps the result at ten rows, which is more than enough here.
            dao.deleteByIds("e1");
            return dao.listEvents(10);
        }).get();
        executor.shutdown();
        assertEquals(1, left.size());
        assertEquals("e2", left.get(0).event_id);
        assertTrue(left.get(0).inSync);
    }
}
