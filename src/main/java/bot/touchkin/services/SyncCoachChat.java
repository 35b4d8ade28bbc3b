/*
 * A bound Android service that keeps the user's coach chat in step with the server: it loads the
 * message archive once, then polls every 10 seconds through the socket's sync or falls back to a
 * REST sync, and fetches new messages when a sync reports a count. It also sends throttled typing
 * indicators and read acknowledgements, and reports every outcome to one CoachChatListener that
 * the bound client must set before any network path runs, since callbacks use it without null
 * checks. The coach token lives in ContentPreference; a 401 on any call clears it and hands
 * refreshCoachToken to runWhenAuthenticated, and a successful refresh resumes with performSync or
 * loadHistory depending on the static historyLoaded flag. The flags historyLoading and
 * tokenRefreshing and the pendingAcks list keep duplicate requests from being sent while one is in
 * flight.
 */
package bot.touchkin.services;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.SyncModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.CoachSocketService;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ValueCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncCoachChat extends Service implements CoachSocketService.SocketListener {
    /**
     * Static, so it is shared by every instance; it is set true only after the archive returns 200
     * and is not reset anywhere in this class, and it decides whether the poller and a token
     * refresh load history or just sync.
     */
    public static boolean historyLoaded;
    private final IBinder binder = new LocalBinder();
    /**
     * A cancelled Timer cannot be scheduled again, so resetTimer replaces this object each time
     * rather than reusing it.
     */
    private Timer timer = new Timer();
    private String tag = SyncCoachChat.class.getSimpleName();
    private CoachChatListener listener;
    /**
     * Set before the archive request and cleared in both callbacks, so overlapping loadHistory
     * calls send one request.
     */
    private boolean historyLoading;
    /**
     * Guards refreshCoachToken so that several 401 responses arriving together trigger a single
     * auth request.
     */
    private boolean tokenRefreshing;
    private ContentPreference preferences;
    private long lastTypingMs = 0;
    /**
     * Typing is sent at most once per interval; with calls at 0, 1500 and 2100 ms only the first
     * and third go out, because 1500 − 0 < 2000 but 2100 − 0 ≥ 2000.
     */
    private long typingIntervalMs = 2000;
    /**
     * Measured with elapsedRealtime, which keeps moving forward even if the wall clock is changed,
     * unlike the typing throttle.
     */
    private long lastTimerResetMs = 0l;
    /**
     * Message ids with an ack request in flight; each id is removed in both callbacks so a failed
     * ack can be retried later.
     */
    List<String> pendingAcks = new ArrayList<>();

    public SyncCoachChat() {
        new Gson();
    }

    /**
     * Called from onDestroy only after cancelTimer, so the poller no longer calls the socket once
     * it has been reset.
     */
    private void shutdownSync() {

        CoachSocketService.getInstance().unregisterEvents();
        CoachSocketService.reset();
    }


    /**
     * Uses REST only while a coach token is stored and sends the result to onSynced, the same
     * handler the socket listener uses; without a token it asks the listener to refresh it once
     * authenticated. The lock only covers building and enqueuing the call, since the response
     * arrives later on a callback.
     */
    private synchronized void performSync() {

        Logger.log(tag, "Performing sync");
        final long start = System.currentTimeMillis();
        String coachToken = preferences.getString(ContentPreference.PreferenceKey.COACH_TOKEN);
        if (!TextUtils.isEmpty(coachToken)) {
            Logger.log(tag, "Falling back on rest for sync");
            ApiClient.getInstance().getCoachService().syncMessage("user").enqueue(new Callback<SyncModel>() {
                @Override
                public void onResponse(Call<SyncModel> call, Response<SyncModel> response) {
                    Logger.log(tag, "rest sync took " + (System.currentTimeMillis() - start));
                    onSynced(response.code(), response.body());

                }

                @Override
                public void onFailure(Call<SyncModel> call, Throwable t) {

                    String params = call.request().url().query();
                    Bundle params1 = new Bundle();
                    params1.putString("PARAMS", params);
                    params1.putString("API", "/sync");
                    params1.putString("EXCEPTION", t.getMessage());
                    EventHelper.EventData event = new EventHelper.EventData("CM_SYNCED_FAIL", params1);
                    ChatApplication.logEventData(event);
                }
            });
        } else {
            listener.runWhenAuthenticated(() -> {
                refreshCoachToken();
            });
        }
    }

    /**
     * Handles a sync result from either REST or the socket. On 200 with a body it applies the
     * messaging switch, and when the coach is available and the count is positive it fetches from
     * the reported position; for example from 120 with count 3 calls fetchNewMessages("120", 3).
     * The reported event keeps count and from at 0 unless messages were requested.
     */
    @Override
    public void onSynced(int code, SyncModel sync) {
        int messageCount = 0;
        long from = 0;
        if (sync != null && code == 200) {
            listener.setMessagingEnabled(!sync.disableCoachMessaging());
            if (sync.isAvailable()) {

                if (sync.getCount() > 0) {
                    from = sync.getFrom();
                    messageCount = sync.getCount();
                    Logger.log(tag, "new messages " + sync.getCount());
                    fetchNewMessages(String.valueOf(sync.getFrom()), sync.getCount());
                }
            } else {
                listener.onUnavailable();
            }


        } else {
            if (code == 401) {
                // refreshCoachToken does nothing while a token is stored, so clearing it here is
                // what makes the refresh actually request a new one.
                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                ChatApplication.logEventName("COACH_TOKEN_EXPIRED");
                listener.runWhenAuthenticated(() -> {
                    refreshCoachToken();
                });

            }
        }
        //report failures, and successes too while debug events are enabled
        if (code != 200 || FirebaseRemoteConfig.getInstance().getBoolean("debug_coach_events")) {
            Bundle params = new Bundle();
            params.putString("PARAMS", "?type=user");
            params.putInt("count", messageCount);
            params.putLong("FROM", from);
            params.putString("API", "/sync");
            params.putInt("STATUS_CODE", code);
            EventHelper.EventData event = new EventHelper.EventData(code == 200 ? "CM_SYNCED" : "CM_SYNCED_FAIL", params);
            ChatApplication.logEventData(event);
        }
    }

    /**
     * A failed socket sync falls back on the REST sync.
     */
    @Override
    public void onSyncFailed() {
        performSync();
    }

    @Override
    public void onHandshakeDone() {


    }

    /**
     * A typing event from the coach side is passed on as a request for the client to sync.
     */
    @Override
    public void onTyping() {

        listener.onSyncRequired();

    }

    @Override
    public void onDisconnected() {

    }


    /**
     * Requests messages after the given position; expected is handed unchanged to the listener so
     * it can compare it with what actually arrived.
     */
    void fetchNewMessages(String id, int expected) {

        ApiClient.getInstance().getCoachService().v2FetchMessages("user", id).enqueue(new Callback<CoachDataModel>() {
            @Override
            public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                int results = 0;
                // results is assigned inside the condition: -1 when the body is null, otherwise
                // the list size, and the listener is called only for 200 with at least one
                // message.
                if (response.code() == 200
                        && (results = response.body() != null ? response.body().getData().size() : -1) > 0) {
                    listener.onMessagesFetched(response.body(), expected);
                } else {
                    if (response.code() == 401) {
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                        ChatApplication.logEventName("COACH_TOKEN_EXPIRED");
                        listener.runWhenAuthenticated(() -> {
                            refreshCoachToken();
                        });
                    } else {
                        // Reached for any non-401 outcome, including a 200 with an empty list.
                        ChatApplication.logEventName("CM_FETCH_COUNT_ZERO");
                    }
                    // Reset so the reported count is never the -1 used for a missing body.
                    results = 0;
                }
                //report failures, and successes too while debug events are enabled
                if (response.code() != 200 || FirebaseRemoteConfig.getInstance().getBoolean("debug_coach_events")) {
                    String params = call.request().url().query();
                    Bundle params1 = new Bundle();
                    params1.putString("PARAMS", params);
                    params1.putInt("count", results);
                    params1.putString("API", "/message/new");
                    params1.putInt("STATUS_CODE", response.code());
                    EventHelper.EventData event = new EventHelper.EventData(response.code() == 200 ? "CM_RECEIVED" : "CM_RECEIVED_FAIL", params1);
                    ChatApplication.logEventData(event);
                }


            }

            @Override
            public void onFailure(Call<CoachDataModel> call, Throwable t) {

                String params = call.request().url().query();
                Bundle params1 = new Bundle();
                params1.putString("PARAMS", params);
                params1.putString("API", "/message/new");
                params1.putString("EXCEPTION", t.getMessage());
                EventHelper.EventData event = new EventHelper.EventData("CM_RECEIVED_FAIL", params1);
                ChatApplication.logEventData(event);
            }
        });
    }


    /**
     * Throttled by typingIntervalMs; prefers the socket when it is connected and otherwise uses
     * REST. lastTypingMs is updated before the token check, so a call made without a token also
     * starts a quiet period.
     */
    public void indicateTyping2() {

        if (System.currentTimeMillis() - lastTypingMs < typingIntervalMs) {
            return;
        }
        Logger.log(tag, "Indicating typing");
        lastTypingMs = System.currentTimeMillis();
        final long start = System.currentTimeMillis();
        String coachToken = preferences.getString(ContentPreference.PreferenceKey.COACH_TOKEN);
        if (!TextUtils.isEmpty(coachToken)) {

            if (CoachSocketService.getInstance().isConnected()) {
                CoachSocketService.getInstance().sendTyping();
            } else {

                ApiClient.getInstance().getCoachService().indicateTyping("user").enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Logger.log(tag, "rest typing took " + (System.currentTimeMillis() - start));
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        String params = call.request().url().query();
                        Bundle params1 = new Bundle();
                        params1.putString("PARAMS", params);
                        params1.putString("API", "/typing");
                        params1.putString("EXCEPTION", t.getMessage());
                        EventHelper.EventData event = new EventHelper.EventData("CM_SYNCED_FAIL", params1);
                        ChatApplication.logEventData(event);
                    }
                });
            }
        } else {
            listener.runWhenAuthenticated(() -> {
                refreshCoachToken();
            });
        }
    }


    /**
     * The socket is set up only when a coach token key exists, and setListener(this) routes its
     * sync, typing and failure events into this service; it runs after history loads and on each
     * timer reset.
     */
    public synchronized void registerSyncListener() {
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN))
            CoachSocketService.getInstance().initSocket().setListener(this);
    }

    /**
     * Clients in the same process receive the LocalBinder and call the service's public methods
     * directly.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(tag, "onCreate: ");
        // performSync, indicateTyping2 and refreshCoachToken read this field, so none of them may
        // run before onCreate.
        preferences = ContentPreference.getInstance();
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        shutdownSync();
        super.onDestroy();

    }


    /**
     * The listener is told history was requested even when the call returns early. Without a token
     * it refreshes first, and a successful refresh calls this method again because historyLoaded
     * is still false. While history is unloaded the poller calls this every tick.
     */
    void loadHistory() {

        Logger.log(tag, "Loading History");

        listener.onHistoryRequested();

        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN)) {

            listener.runWhenAuthenticated(() -> refreshCoachToken());
        } else {
            if (historyLoading) {
                return;
            }
            historyLoading = true;
            ApiClient.getInstance().getCoachService().loadCoachMessages().enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    historyLoading = false;
                    int res = 0;
                    if (response.code() == 200) {
                        historyLoaded = true;
                        listener.onHistoryLoaded(response.body());
                        // Syncs right after the archive to pick up messages newer than it, then
                        // registers the socket so later updates arrive by events.
                        performSync();
                        //now the socket listener can be registered
                        registerSyncListener();
                        if (response.body() != null) {
                            res = response.body().getData().size();
                        }
                        Logger.log(tag, "History loaded");
                    } else if (response.code() == 401) {
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                        ChatApplication.logEventName("COACH_TOKEN_EXPIRED");
                        listener.runWhenAuthenticated(() -> {
                            refreshCoachToken();
                        });

                    } else {
                        ChatApplication.logEventName("CM_RECEIVED_FAIL");
                    }
                    Bundle params1 = new Bundle();
                    params1.putInt("count", res);
                    params1.putString("API", "/message/archive");
                    params1.putInt("STATUS", response.code());
                    EventHelper.EventData event = new EventHelper.EventData(response.code() == 200 ? "CM_RECEIVED" : "CM_RECEIVED_FAIL", params1);
                    // Events here go through logEventDataOrDelay rather than logEventData.
                    ChatApplication.logEventDataOrDelay(event, true);
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    historyLoading = false;
                    Bundle params = new Bundle();
                    params.putString("API", "/message/archive");
                    params.putString("EXCEPTION", t.getMessage());
                    EventHelper.EventData event = new EventHelper.EventData("CM_RECEIVED_FAIL", params);
                    ChatApplication.logEventDataOrDelay(event, true);
                }
            });
        }
    }


    /**
     * A second ack for an id already in flight is ignored. The callback runs only on a 200
     * response, with whatever body the server returned.
     */
    public void acknowledgeMessage(String messageId, ValueCallback<DataItem> callback) {

        if (pendingAcks.contains(messageId)) {
            return;
        }
        pendingAcks.add(messageId);
        JSONObject jo = new JSONObject();
        try {
            jo.put("messageId", messageId);
            jo.put("type", "user");
            ApiClient.getInstance().getCoachService().acknowledgeRead(JsonRequests.toJsonBody(jo)).enqueue(new Callback<DataItem>() {
                @Override
                public void onResponse(Call<DataItem> call, Response<DataItem> response) {
                    if (response != null) {
                        if (response.code() == 200) {
                            DataItem dataItem = response.body();
                            callback.onValue(dataItem);
                        }
                        pendingAcks.remove(messageId);

                        Bundle params = new Bundle();
                        params.putString("API", "/v2/message/ack");
                        params.putInt("STATUS_CODE", response.code());
                        EventHelper.EventData event = new EventHelper.EventData(response.code() == 200 ? "CM_ACK" : "CM_ACK_FAILED", params);
                        ChatApplication.logEventDataOrDelay(event, true);
                    }

                }

                @Override
                public void onFailure(Call<DataItem> call, Throwable t) {
                    Logger.log(tag, "Coach message ack failed");
                    pendingAcks.remove(messageId);
                    Bundle params = new Bundle();
                    params.putString("API", "/v2/message/ack");
                    params.putString("EXCEPTION", t.getMessage());
                    EventHelper.EventData event = new EventHelper.EventData("CM_ACK_FAILED", params);
                    ChatApplication.logEventDataOrDelay(event, true);
                }
            });

        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }


    /**
     * Exchanges the app's main TOKEN for a coach token and only sends a request when no coach
     * token is stored. On success the new token is saved and the flow continues with performSync
     * if history is loaded, otherwise with loadHistory; a failure response or transport error
     * tells the listener through onTokenFailed.
     */
    void refreshCoachToken() {

        if (tokenRefreshing) {
            return;
        }
        tokenRefreshing = true;

        String coachToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN);
        if (TextUtils.isEmpty(coachToken)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", preferences.getString(ContentPreference.PreferenceKey.TOKEN));

                ApiClient.getInstance().getCoachService().auth(JsonRequests.toJsonBody(jsonObject)).
                        enqueue(new Callback<Map>() {
                            @Override
                            public void onResponse(Call<Map> call, Response<Map> response) {
                                tokenRefreshing = false;
                                if (response != null && response.code() == 200) {
                                    ChatApplication.logEventName("COACH_TOKEN_UPDATE");
                                    String token = (String) response.body().get("token");
                                    preferences.putString(ContentPreference.PreferenceKey.COACH_TOKEN, token);
                                    if (historyLoaded) {
                                        performSync();
                                    } else {
                                        loadHistory();
                                    }
                                } else {
                                    listener.onTokenFailed();
                                    ChatApplication.logEventName("COACH_TOKEN_UPDATE_FAILED");
                                }


                            }

                            @Override
                            public void onFailure(Call<Map> call, Throwable t) {
                                listener.onTokenFailed();
                                ChatApplication.logEventName("COACH_TOKEN_UPDATE_FAILED");
                                tokenRefreshing = false;
                            }
                        });
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        } else {
            // a token is already stored, so no refresh is in flight
            tokenRefreshing = false;
        }
    }


    /**
     * Must be set before any sync, history, typing or token call, since those paths call the
     * listener without checking it.
     */
    public void setListener(CoachChatListener listener) {
        this.listener = listener;
    }

    /**
     * Calls within 10000 ms of the last accepted reset are ignored; with a reset at 0, a call at
     * 5000 is dropped and one at 12000 restarts polling. The new task runs at once and then every
     * 10000 ms on the Timer's own background thread, so loadHistory and the socket sync it
     * triggers run off the main thread.
     */
    public void resetTimer() {
        Logger.log(tag, "reset timer");
        if (SystemClock.elapsedRealtime() - lastTimerResetMs < 10000) {
            return;
        }
        lastTimerResetMs = SystemClock.elapsedRealtime();
        cancelTimer();
        registerSyncListener();
        //schedule a poller to load history or sync
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Ticks made while offline do nothing and wait for the next one.
                if (NetworkUtils.isOnline(getApplicationContext())) {

                    if (!historyLoaded) {
                        loadHistory();
                    } else {

                        // Once history is loaded the poll goes through the socket, whose results
                        // come back through onSynced or onSyncFailed.
                        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN))
                            CoachSocketService.getInstance().sync();
                    }

                }
            }
        }, 0, 10000);
    }


    /**
     * cancel stops future runs and purge removes cancelled tasks from the timer's queue.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);

    }


    /**
     * getService hands back the running instance, which works only for clients in the service's
     * own process.
     */
    public class LocalBinder extends Binder {
        public SyncCoachChat getService() {
            // Return this instance so clients can call public methods
            return SyncCoachChat.this;
        }
    }

    /**
     * Callbacks the service drives on the bound client; runWhenAuthenticated receives a task that
     * refreshes the coach token and decides when it runs.
     */
    public interface CoachChatListener {
        void onHistoryLoaded(CoachDataModel coachDataModel);

        void onSyncRequired();

        void onMessagesFetched(CoachDataModel model, int expected);

        void onHistoryRequested();

        void setMessagingEnabled(boolean state);

        void onTokenFailed();

        void runWhenAuthenticated(Runnable task);

        void onUnavailable();

    }
}
