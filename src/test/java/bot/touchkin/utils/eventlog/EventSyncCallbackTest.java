/*
 * Checks that EventSyncCallback empties the event table when given a 400 response. One event is
 * inserted through the DAO on a single-thread executor. The callback's onResponse is then called
 * directly with a null call. Finally the table is polled from the same executor until it is empty
 * or five seconds pass.
 */
package bot.touchkin.utils.eventlog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import bot.touchkin.storage.Event;
import bot.touchkin.storage.EventDao;
import bot.touchkin.storage.EventStorage;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/** A 400 answer to an event upload clears the stored events, so they are not sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSyncCallbackTest {

    @Test
    public void badRequestClearsStoredEvents() throws Exception {
        EventStorage.init(RuntimeEnvironment.getApplication());
        // Database work runs on this one executor thread, not the test thread, both for the insert
        // and for the polling.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            Event event = new Event();
            event.event_id = "open1";
            event.name = "open";
            EventStorage.getEventDao().insert(event);
        }).get();

        // Retrofit hands an error status over with a null body and the text in errorBody.
        new EventSyncCallback(EventLogService.getInstance())
                .onResponse(null, Response.error(400, ResponseBody.create(null, "bad event")));

        List<Event> left = executor.submit(() -> {
            EventDao dao = EventStorage.getEventDao();
            long end = System.currentTimeMillis() + 5000;
            while (!dao.listEvents(10).isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
            return dao.listEvents(10);
        }).get();
        executor.shutdown();
        assertEquals(0, left.size());
    }
}
