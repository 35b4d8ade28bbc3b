package bot.touchkin.utils.eventlog;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;

import bot.touchkin.application.EventHelper;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.storage.Event;
import bot.touchkin.storage.EventStorage;
import bot.touchkin.utils.Logger2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.disposables.a;

import java.util.List;

/**
 * Process-wide singleton that stores events locally and uploads them in batches.
 */
public class EventLogService {

private static EventLogService instance;

    private int defaultBatchSize = 10;
    private int batchSize;
    private int eventCount = 0;
    private boolean streamEnabled;

    a disposables;

    private EventLogService() {
        // A remote value of zero, meaning unset, falls back to batches of 10.
        batchSize = (int) FirebaseRemoteConfig.getInstance().g("event_batch_size");
        if (batchSize == 0) batchSize = defaultBatchSize;
        streamEnabled = FirebaseRemoteConfig.getInstance().f("stream_events");
        disposables = new a();
    }

    /**
     * Lazy creation without locking; calls are expected from one thread.
     */
    public static EventLogService getInstance() {
        if (instance == null) {
            instance = new EventLogService();
        }
        return instance;
    }

    /**
     * Triggers a sync when the counter equals batchSize, so a batch spans batchSize + 1 counted
     * events.
     */
    private void countEvent() {
        if (eventCount == batchSize) {
            eventCount = 0;
            sync(false);
        } else {
            eventCount++;
        }
    }

    public i.a.a logEvent(EventHelper.EventData eventData) {

        return i.a.a.e(() -> {
            if (!streamEnabled) return;
            Event event = new Event();
            event.name = eventData.getEventName();
            event.time = System.currentTimeMillis();
            // Name plus timestamp forms the id; a duplicate within the same millisecond raises a
            // constraint error, which is swallowed.
            event.event_id = eventData.getEventName() + System.currentTimeMillis();
            if (eventData.getParams() != null) {
                event.params = eventData.toJsonString();
            }
            EventStorage.getInstance().insert(event);
            countEvent();
        }).i(e -> e instanceof SQLiteConstraintException).l(i.a.r.a.b());
    }

    public i.a.a logEventName(String eventName) {

        // Counted both here and inside the completable, so each call counts twice.
        countEvent();

        return i.a.a.e(() -> {
            if (!streamEnabled) return;
            Logger2.log("EventLogService", "LogCompletable: " + eventCount);
            Event event = new Event();
            event.time = System.currentTimeMillis();
            event.name = eventName;
            event.event_id = eventName + System.currentTimeMillis();
            EventStorage.getInstance().insert(event);
            countEvent();
        }).i(e -> e instanceof SQLiteConstraintException).l(i.a.r.a.b());

    }

    public synchronized void sync(boolean batased) {
        Logger2.log("EventLogService", "sync: ");
        i.a.a completable = i.a.a.e(() -> {
            List<Event> eventList = EventStorage.getInstance().getEvents(batchSize);
            if (eventList != null) {
                if (eventList.size() > 0) {
                    // A follow-up sync after a successful upload stops once at least 30% of a
                    // batch remains, for example 3 or more of 10.
                    if(batased&&eventList.size() >= batchSize*.3) return;
                    ApiClient
                            .getInstance()
                            .getBotService()
                            .insertEvent(eventList)
                            .enqueue(new EventSyncCallback(this));
                }
            }
        }).i(e -> e instanceof SQLiteException).l(i.a.r.a.b());

        disposables.b(disposables);
        completable.j();
    }

}
