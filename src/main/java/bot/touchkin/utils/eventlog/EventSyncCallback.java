/*
 * Handles the server's reply to an event upload started by EventLogService.sync. A 200 reply
 * carries the ids the server accepted, which are deleted from local storage before sync(true) is
 * called for what remains. A 400 reply clears the whole event table. Any other outcome is only
 * logged.
 */
package bot.touchkin.utils.eventlog;

import android.database.sqlite.SQLiteException;

import bot.touchkin.storage.EventStorage;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EventSyncCallback implements Callback<String[]> {

    final EventLogService eventLogService;

    EventSyncCallback(EventLogService eventLogService) {
        this.eventLogService = eventLogService;
    }

    @Override
    public void onFailure(Call<String[]> call, Throwable t) {
        eventLogService.disposables.dispose();
        Logger.log("EventLogService", "onFailure: " + t.getMessage());
    }

    @Override
    public void onResponse(Call<String[]> call, Response<String[]> response) {
        eventLogService.disposables.dispose();
        // Round-trip time in milliseconds, taken from OkHttp's sent and received timestamps on the
        // raw response.
        long l = response.raw().sentRequestAtMillis();
        l = response.raw().receivedResponseAtMillis() - l;
        Logger.log("EventLogService", "onResponse: " + l + "\n" + response.code() + "\n" + new Gson().toJson(response.body()));

        // A 400 passes even with a null body, since only the table is cleared then; a 200 needs
        // the body as the list of ids to delete.
        if (response.body() != null || response.code() == 400) {
            switch (response.code()) {
                case 200: {
                    Completable.fromAction(() -> {
                        EventStorage
                                .getEventDao()
                                .deleteByIds(response.body());
                        // Runs after the delete so the next listEvents call no longer sees the
                        // accepted events.
                        eventLogService.sync(true);
                    })
                            .onErrorComplete(e -> e instanceof SQLiteException)
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                    break;
                }
                case 400:
                    Completable.fromAction(()-> EventStorage
                            .getEventDao()
                            .clear())
                            .onErrorComplete(e -> e instanceof SQLiteException)
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                    break;
            }
        } else {
            Logger.log("EventLogService", "Failed: " + l + "\n" + response.code());
        }
    }
}
