/*
 * Stores analytics events in a local table and uploads them in batches. Callers get a cold
 * Completable from logEvent or logEventName that, once subscribed on the io scheduler, inserts an
 * Event and bumps a shared counter. When the counter reaches the batch size, sync reads up to
 * batchSize stored events and posts them, with EventSyncCallback handling the reply. Remote config
 * decides both the batch size and whether events are recorded at all.
 */
package bot.touchkin.utils.eventlog;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;

import bot.touchkin.application.EventHelper;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.storage.Event;
import bot.touchkin.storage.EventStorage;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EventLogService {

private static EventLogService instance;

    private int defaultBatchSize = 10;
    private int batchSize;
    private int eventCount = 0;
    private boolean streamEnabled;

    CompositeDisposable disposables;

    private EventLogService() {
        // Remote config yields 0 when the key has no value, so the next line falls back to 10.
        batchSize = (int) FirebaseRemoteConfig.getInstance().getLong("event_batch_size");
        if (batchSize == 0) batchSize = defaultBatchSize;
        streamEnabled = FirebaseRemoteConfig.getInstance().getBoolean("stream_events");
        disposables = new CompositeDisposable();
    }

    public static EventLogService getInstance() {
        if (instance == null) {
            instance = new EventLogService();
        }
        return instance;
    }

    /**
     * Syncs on the call after the counter reaches batchSize: with batchSize 10, ten calls raise it
     * to 10, and the eleventh resets it to 0 and triggers sync(false) instead of counting.
     */
    private synchronized void countEvent() {
        if (eventCount == batchSize) {
            eventCount = 0;
            sync(false);
        } else {
            eventCount++;
        }
    }

    public Completable logEvent(EventHelper.EventData eventData) {

        // The body runs only when subscribed; a SQLiteConstraintException from the insert ends the
        // Completable normally rather than as an error.
        return Completable.fromAction(() -> {
            if (!streamEnabled) return;
            Event event = new Event();
            event.name = eventData.getEventName();
            event.time = System.currentTimeMillis();
            event.event_id = eventData.getEventName() + System.currentTimeMillis();
            if (eventData.getParams() != null) {
                event.params = eventData.toJsonString();
            }
            EventStorage.getEventDao().insert(event);
            countEvent();
        }).onErrorComplete(e -> e instanceof SQLiteConstraintException).subscribeOn(Schedulers.io());
    }

    public Completable logEventName(String eventName) {

        countEvent();

        return Completable.fromAction(() -> {
            if (!streamEnabled) return;
            Logger.log("EventLogService", "LogCompletable: " + eventCount);
            Event event = new Event();
            event.time = System.currentTimeMillis();
            event.name = eventName;
            event.event_id = eventName + System.currentTimeMillis();
            EventStorage.getEventDao().insert(event);
            countEvent();
        }).onErrorComplete(e -> e instanceof SQLiteConstraintException).subscribeOn(Schedulers.io());

    }

    public synchronized void sync(boolean batased) {
        Logger.log("EventLogService", "sync: ");
        Completable completable = Completable.fromAction(() -> {
            List<Event> eventList = EventStorage.getEventDao().listEvents(batchSize);
            if (eventList != null) {
                if (eventList.size() > 0) {
                    // With batased true and batchSize 10, a list of 3 or more events (10 × 0.3)
                    // returns without posting; fewer events are still sent.
                    if(batased&&eventList.size() >= batchSize*.3) return;
                    ApiClient
                            .getInstance()
                            .getBotService()
                            .insertEvent(eventList)
                            .enqueue(new EventSyncCallback(this));
                }
            }
        }).onErrorComplete(e -> e instanceof SQLiteException).subscribeOn(Schedulers.io());

        disposables.add(disposables);
        completable.subscribe();
    }

}
