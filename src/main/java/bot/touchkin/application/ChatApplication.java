/*
 * Sets up the app process and serves as the shared hub for analytics, the chat socket, certificate
 * pins and screen visibility. onCreate runs quick setup on the main thread: certificates,
 * preferences, storage and the API client. It then schedules lateInit 30 ms later, which chains
 * Firebase setup, the user id, socket creation and a WebView warm-up in a fixed order. The static
 * log methods read the firebaseAnalytics field that lateInit fills, and until then most of them
 * re-queue themselves every 2 seconds. Activity callbacks track which chat or navigation screen is
 * shown, and process start and stop decide whether the next billing screen resume posts a lock
 * Token.
 */
package bot.touchkin.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.databinding.BooleanFlags;
import app.model.Token;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.AssessmentModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.DatabaseHelper;
import bot.touchkin.storage.EventStorage;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.FitAlarmScheduler;
import bot.touchkin.utils.HashUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.eventlog.EventLogService;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.socket.emitter.Emitter;

import inapp.wysa.InAppManager;

import io.branch.referral.Branch;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import sleep.app.relax.calm.R;

/**
 * Registered as activity callbacks in lateInit and as a process lifecycle observer in onCreate, so
 * it sees both single screens and the whole app starting and stopping.
 */
public class ChatApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set first in onCreate; static readers such as isAppInForeground and the debug toasts need it
     * to be non-null.
     */
    private static Context appContext;
    /**
     * Pin values read from string resources by loadCertificates; buildCertificatePinner needs them
     * loaded first.
     */
    private static String caCertOne;
    private static String caCertTwo;
    private static String caCertThree;
    private static String caCertFour;
    private static String caCertFive;
    /**
     * Read by findPrimaryPurchase in list order, so the order in which callers add purchases
     * decides its fallback result.
     */
    public static List<Purchase> purchases = new ArrayList<>();
    /**
     * Null until the analytics step of lateInit runs; each static log method checks it to choose
     * between logging now, retrying later or dropping the event.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebasePerformance firebasePerformance;
    private Socket socket;
    /**
     * Set true once connectSocket has built the socket object; it does not follow the live
     * connection state.
     */
    private boolean socketConnected;
    /**
     * Raised by onAppForegrounded after a long enough absence, and cleared once a
     * BillingBaseActivity resume posts the lock Token.
     */
    private boolean lockRequired;
    /**
     * Seconds in the background before a lock is required; 120 until the remote config value
     * auto_lock_time replaces it in lateInit.
     */
    private int autoLockTimeSeconds = 120;
    /**
     * Visibility flags are set when a matching activity is created or resumed and cleared when it
     * stops.
     */
    private boolean wysaChatVisible = false;
    private boolean navigationVisible = false;
    private boolean coachChatVisible = false;
    /**
     * Holds the lateInit chain's disposable, which is disposed when the chain finishes or fails.
     */
    private CompositeDisposable disposables;

    static {
        // Runs once when the class loads, before any activity inflates vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Answers with NetworkUtils.isOnline on the stored app context, and with false before onCreate
     * has stored that context.
     */
    public static boolean isAppInForeground() {
        if (appContext != null) {
            return NetworkUtils.isOnline(appContext);
        } else {
            return false;
        }

    }

    /**
     * Sends a caught exception to Crashlytics without ending the app.
     */
    public static void recordException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    private void setAnalyticsUserId() {
        // The user id is the MD5 hash of ANDROID_ID, so it stays the same across launches while
        // ANDROID_ID is unchanged; a failure in setUserId is only logged.
        String uniqueID = HashUtils.md5(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            FirebaseAnalytics.getInstance(getApplicationContext()).setUserId(uniqueID);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public static void setAnalyticsUserProperties(Map<String, Object> eventData) {
        // Dropped, not retried, when analytics is not yet set up.
        if (firebaseAnalytics == null) {
            return;
        }
        try {
            Bundle bundle = AppUtils.mapToBundle(eventData);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Each value becomes text by concatenation, so a null turns into the string "null"
                // and the number 3 into "3".
                String value = "" + bundle.get(key);
                firebaseAnalytics.setUserProperty(key, value);
            }

        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Logs id as the event name, with name under VALUE, category under CONTENT_TYPE and a fixed
     * ITEM_ID; dropped if analytics is not set up.
     */
    public static void logItemEvent(String id, String name, String category) {
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 828);
        bundle.putString(FirebaseAnalytics.Param.VALUE, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        firebaseAnalytics.logEvent(id, bundle);
    }

    /**
     * Sends the event to Firebase and then to EventLogService, shows any in-app trigger for the
     * event name, and may show a debug toast.
     */
    public static void logEventData(EventHelper.EventData eventData) {
        if (firebaseAnalytics == null) {
            // Before lateInit sets analytics, the call re-runs itself 2 seconds later on the io
            // scheduler and repeats in 2-second steps until analytics exists.
            Completable.fromAction(() -> logEventData(eventData)).subscribeOn(Schedulers.io())
                    .delay(2, java.util.concurrent.TimeUnit.SECONDS).subscribe(emptyAnalyticsObserver());
            return;
        }

        // andThen makes the EventLogService completable run only after the Firebase call
        // completes; that completable is created here on the calling thread, and a failure in
        // either step ends silently in the empty observer.
        Completable.fromAction(() -> {
            firebaseAnalytics.logEvent(eventData.getEventName(), eventData.getParams());
        }).subscribeOn(Schedulers.io()).andThen(EventLogService.getInstance().logEvent(eventData)).subscribe(emptyAnalyticsObserver());
        // The in-app trigger check runs on the calling thread right away, without waiting for the
        // logging above.
        InAppManager.getInstance().showTrigger(eventData.getEventName());
        // The toast is shown only when the ENABLE_EVENT_LOG preference is on and
        // BooleanFlags.TRUE_FLAG is false.
        if (ConfigPreferences.getInstance().getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG) && !BooleanFlags.TRUE_FLAG)
            Toast.makeText(appContext, eventData.getEventName() + " " + eventData.getParams(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Same steps as logEventData, but the retry before analytics exists goes through
     * delayLogEvent, which calls back into this method.
     */
    public static void logEventDataOrDelay(EventHelper.EventData eventData, boolean silent) {
        if (firebaseAnalytics == null) {
            delayLogEvent(eventData, silent);
            return;
        }

        Completable.fromAction(() -> {
            firebaseAnalytics.logEvent(eventData.getEventName(), eventData.getParams());
        }).subscribeOn(Schedulers.io()).andThen(EventLogService.getInstance().logEvent(eventData)).subscribe(emptyAnalyticsObserver());
        InAppManager.getInstance().showTrigger(eventData.getEventName());
        if (ConfigPreferences.getInstance().getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG) && !BooleanFlags.TRUE_FLAG)
            Toast.makeText(appContext, eventData.getEventName() + " " + eventData.getParams(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Name-only variant: Firebase gets no parameters and EventLogService records just the name; it
     * retries every 2 seconds the same way until analytics exists.
     */
    public static void logEventName(String eventName) {
        if (firebaseAnalytics == null) {
            Completable.fromAction(() -> logEventName(eventName)).subscribeOn(Schedulers.io())
                    .delay(2, java.util.concurrent.TimeUnit.SECONDS).subscribe(emptyAnalyticsObserver());
            return;
        }

        Completable.fromAction(() -> {
            firebaseAnalytics.logEvent(eventName, null);
        }).subscribeOn(Schedulers.io()).andThen(EventLogService.getInstance().logEventName(eventName)).subscribe(emptyAnalyticsObserver());
        InAppManager.getInstance().showTrigger(eventName);
        if (ConfigPreferences.getInstance().getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG) && !BooleanFlags.TRUE_FLAG)
            Toast.makeText(appContext, eventName, Toast.LENGTH_SHORT).show();

    }

    /**
     * Firebase only: no EventLogService record, no in-app trigger and no toast, and the event is
     * dropped if analytics is not set up.
     */
    public static void logEventSilently(EventHelper.EventData eventData) {
        if (firebaseAnalytics == null) {
            return;
        }

        Completable.fromAction(() -> {
            firebaseAnalytics.logEvent(eventData.getEventName(), eventData.getParams());
        }).subscribeOn(Schedulers.io()).subscribe(emptyAnalyticsObserver());
    }

    /**
     * Logs each error under the fixed Firebase event name EXCEPTION, with eventName in channel,
     * params in ERROR and error in IDENTIFIER.
     */
    public static void logErrorEvent(String eventName, String params, String error) {
        // Both texts are cut to their first 100 characters, so a params of 150 characters keeps
        // characters 0 to 99; null or empty values pass unchanged.
        if (!TextUtils.isEmpty(params) && params.length() > 100) {
            params = params.substring(0, 100);
        }

        if (!TextUtils.isEmpty(error) && error.length() > 100) {
            error = error.substring(0, 100);
        }

        // Copied into effectively final locals because the lambdas below may only capture values
        // that no longer change.
        String finalError = error;
        String finalParams = params;
        // The retry passes the already cut values, so the length checks in the second call change
        // nothing.
        if (firebaseAnalytics == null) {
            Completable.fromAction(() -> logErrorEvent(eventName, finalParams, finalError)).subscribeOn(Schedulers.io())
                    .delay(2, java.util.concurrent.TimeUnit.SECONDS).subscribe(emptyAnalyticsObserver());
            return;
        }

        Completable.fromAction(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("channel", eventName);

            // Null or empty texts are left out of the bundle rather than sent as empty values.
            if (!TextUtils.isEmpty(finalParams)) {
                bundle.putString("ERROR", finalParams);
            }

            if (!TextUtils.isEmpty(finalError)) {
                bundle.putString("IDENTIFIER", finalError);
            }

            firebaseAnalytics.logEvent("EXCEPTION", bundle);
        }).subscribeOn(Schedulers.io()).subscribe(emptyAnalyticsObserver());
    }

    /**
     * Dropped when analytics is not set up; otherwise logged under the caller's event name with
     * the same fixed ITEM_ID as logItemEvent.
     */
    public static void logProductError(String eventName, String error, String productId) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 828);
        bundle.putString("ERROR", error);
        bundle.putString("PRODUCT_ID", productId);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    private void updateCrashlyticsCollection() {
        // Crashlytics collects only when TRUE_FLAG is true and FALSE_FLAG is false.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(BooleanFlags.TRUE_FLAG && !BooleanFlags.FALSE_FLAG);
    }

    /**
     * Observer for fire-and-forget analytics work; because it has onError, failures are consumed
     * here instead of reaching RxJava's global error handler.
     */
    private static CompletableObserver emptyAnalyticsObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                //no need to do anything
            }

            @Override
            public void onComplete() {
                //no need to do anything
            }

            @Override
            public void onError(Throwable e) {
                //no need to do anything
            }
        };
    }

    /**
     * Schedules logEventDataOrDelay to run again after 2 seconds on the io scheduler.
     */
    private static void delayLogEvent(EventHelper.EventData eventData, boolean silent) {
        Completable.fromAction(() -> logEventDataOrDelay(eventData, silent)).subscribeOn(Schedulers.io())
                .delay(2, java.util.concurrent.TimeUnit.SECONDS).subscribe(emptyAnalyticsObserver());
    }

    /**
     * Casts the activity's application, which throws ClassCastException if the app's Application
     * is not this class.
     */
    public static ChatApplication fromActivity(Activity activity) {
        return (ChatApplication) activity.getApplication();
    }

    public static ChatApplication fromApplication(Application application) {
        return (ChatApplication) application;
    }

    /**
     * Pins all five loaded values to the host name, so a TLS connection succeeds only if its
     * certificate chain matches one of them; loadCertificates must have run first.
     */
    public static CertificatePinner buildCertificatePinner(String host) {
        String hostName = host.replace("https://", "");
        return new CertificatePinner.Builder()
                .add(hostName, caCertOne)
                .add(hostName, caCertTwo)
                .add(hostName, caCertThree)
                .add(hostName, caCertFour)
                .add(hostName, caCertFive)
                .build();
    }

    /**
     * Picks the first acknowledged purchase in state 1, the billing library's PURCHASED; failing
     * that, the first purchase in the list, or null when the list is empty.
     */
    public static Purchase findPrimaryPurchase() {
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                if (purchase.getPurchaseState() == 1) {
                    return purchase;
                }
            }
        }
        if (!purchases.isEmpty()) return purchases.get(0);
        return null;
    }

    /**
     * Build-type answers are fixed: release is true, while test and QA are false.
     */
    public static boolean isTestBuild() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    public static boolean isQaBuild() {
        return false;
    }

    /**
     * Synchronized on the application, so concurrent callers build the socket one at a time.
     */
    public synchronized void connectSocket() {
        String chatToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.CHAT_TOKEN);
        // Without a chat token nothing is built, and both socket and socketConnected keep their
        // earlier values.
        if (TextUtils.isEmpty(chatToken)) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .certificatePinner(buildCertificatePinner(AppUtils.getBotHost()))
                    .build();
            // The pinned client is set both as the library-wide default and on these options, so
            // polling and WebSocket transports both go through the pins.
            IO.setDefaultOkHttpCallFactory(okHttpClient);
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            options.callFactory = okHttpClient;
            options.webSocketFactory = okHttpClient;
            // With forceNew false, IO can reuse a cached manager for the same host instead of
            // opening a new one.
            options.forceNew = false;
            this.socket = IO.socket(AppUtils.getBotHost(), options);
            // Each transport the manager opens passes through socketListener, which adds cookies
            // and the bearer token to its requests.
            this.socket.io().on("transport", socketListener);
            this.socketConnected = true;
            // This method never calls connect(); if the returned socket already reports connected,
            // it is disconnected.
            if (this.socket.connected()) {
                this.socket.disconnect();
            }
        } catch (URISyntaxException e) {
            // A malformed host becomes an unchecked exception, which ends the lateInit chain in
            // its onError.
            throw new RuntimeException(e);
        }
    }

    public boolean isCoachChatVisible() {
        return coachChatVisible;
    }

    public boolean isWysaChatVisible() {
        return wysaChatVisible;
    }

    public boolean isNavigationVisible() {
        return navigationVisible;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before anything else in the app loads classes from
        // them.
        MultiDex.install(this);
    }

    /**
     * Runs once on a single-thread executor 30 ms after onCreate, off the main thread. If any step
     * in the chain throws, the later steps are skipped and onError only disposes.
     */
    void lateInit() {
        // Glide must have its tag id before it sets tags on any view.
        ViewTarget.setTagId(R.id.glide_tag);
        Logger.log("ChatApplication", "lateBind: " + Thread.currentThread());
        disposables = new CompositeDisposable();
        // Activity callbacks start only from this point, so flags are tracked from lateInit
        // onward.
        registerActivityLifecycleCallbacks(this);
        Completable taskAnalytics = Completable.fromAction(() -> {
            firebaseAnalytics = FirebaseAnalytics.getInstance(ChatApplication.this);
            firebaseAnalytics.setAnalyticsCollectionEnabled(!BooleanFlags.FALSE_FLAG);
        }).subscribeOn(Schedulers.io());
        Completable taskPerformance = Completable.fromAction(() -> {
            firebasePerformance = FirebasePerformance.getInstance();
            firebasePerformance.setPerformanceCollectionEnabled(!BooleanFlags.FALSE_FLAG);
        }).subscribeOn(Schedulers.io());
        Completable taskAppState = Completable.fromAction(this::updateCrashlyticsCollection).subscribeOn(Schedulers.io());
        Completable taskRemoteConfig = Completable.fromAction(() -> {
            // FirebaseApp is initialized in the first step so that the Firebase steps after it
            // find a default app.
            FirebaseApp.initializeApp(this);
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Replaces the 120-second lock default; the long from remote config is cast to int.
            autoLockTimeSeconds = (int) firebaseRemoteConfig.getLong("auto_lock_time");
        }).subscribeOn(Schedulers.io());
        Completable taskUser = Completable.fromAction(this::setAnalyticsUserId).subscribeOn(Schedulers.io());
        Completable taskSocket = Completable.fromAction(this::connectSocket).subscribeOn(Schedulers.io());
        Completable taskWebView = Completable.fromAction(() -> {
            try {
                // Building a throwaway WebView on the main thread loads the WebView code before
                // its first real use; failures are only logged.
                new WebView(getApplicationContext());
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        // andThen starts each task only after the previous one completes; completion is delivered
        // on the main thread after a further 30 ms.
        taskRemoteConfig.andThen(taskAppState)
                .andThen(taskAnalytics)
                .andThen(taskUser)
                .andThen(taskPerformance)
                .andThen(taskSocket)
                .andThen(taskWebView)
                .observeOn(AndroidSchedulers.mainThread())
                .delay(30, TimeUnit.MILLISECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing executor thread as the chain starts,
                        // so the HTTP cache is cleared before any step, the socket included, runs.
                        AppUtils.clearHttpCache(getApplicationContext());
                        disposables.add(d);
                        Logger.log("onSubscribe", "" + System.currentTimeMillis());
                    }

                    @Override
                    public void onComplete() {
                        // Sets app_version_code as a user property now that analytics exists.
                        Completable.fromAction(() -> {
                            Map<String, Object> userProperties = new HashMap<>();
                            userProperties.put("app_version_code", 828);
                            setAnalyticsUserProperties(userProperties);
                        }).subscribeOn(Schedulers.io()).subscribe(emptyAnalyticsObserver());
                        // The chain has finished, so disposing only releases the stored disposable
                        // before the follow-up work.
                        disposables.dispose();
                        new AssessmentModel().getPayload();
                        // Syncs stored events once setup is complete.
                        EventLogService.getInstance().sync(false);
                        Logger.log("onComplete", "" + System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposables.dispose();
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first matching type in this order is marked; any other activity changes no
        // flag.
        if (activity instanceof WysaChatActivity) {
            wysaChatVisible = true;
            Logger.log("MainActivity", "true");
        } else if (activity instanceof CoachChatActivity) {
            coachChatVisible = true;
        } else if (activity instanceof NavigationActivity) {
            navigationVisible = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityPostPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof WysaChatActivity) {
            wysaChatVisible = true;

        } else if (activity instanceof CoachChatActivity) {
            coachChatVisible = true;

        } else if (activity instanceof NavigationActivity) {
            navigationVisible = true;

        }

        // After an absence longer than autoLockTimeSeconds, the next resumed billing screen posts
        // a Token on EventBus and clears the flag, so the lock event is sent once per absence.
        if (activity instanceof BillingBaseActivity) {
            if (lockRequired) {
                EventBus.getDefault().post(new Token());
                lockRequired = false;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Stopping clears the flag, so each flag is true only from create or resume until the
        // matching stop.
        if (activity instanceof WysaChatActivity) {
            wysaChatVisible = false;

        } else if (activity instanceof CoachChatActivity) {
            coachChatVisible = false;

        } else if (activity instanceof NavigationActivity) {
            navigationVisible = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP when the app as a whole goes to the background, not per
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Marks when the app left the foreground, for the lock check in onAppForegrounded.
        backgroundTimestamp = System.currentTimeMillis();
        // Syncs stored events on the io scheduler whenever the app goes to the background.
        Completable.fromAction(() -> EventLogService.getInstance().sync(false)).subscribeOn(Schedulers.io()).subscribe(emptyAnalyticsObserver());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // The -1 start value skips the check on the first start, when the app has never been in
        // the background.
        if (backgroundTimestamp != -1) {
            // Whole seconds away are compared with autoLockTimeSeconds: with the default 120,
            // 150000 ms gives 150 and sets the lock, while 120999 ms gives 120 and does not,
            // because integer division drops the remainder.
            lockRequired = ((System.currentTimeMillis() - backgroundTimestamp) / 1000) > autoLockTimeSeconds;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that static helpers and the debug toasts have a context.
        appContext = getApplicationContext();
        // Pins are loaded before anything can build a pinned client.
        loadCertificates();
        // Registers for the app-wide ON_START and ON_STOP events that drive the auto-lock check.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Both preference stores are initialized before their migration and before any code below
        // reads them.
        ContentPreference.init(this);
        ConfigPreferences.initWithApplication(this);
        // Moves stored values to encrypted storage; the completion callbacks do nothing.
        ContentPreference.getInstance().migrateToEncrypted(() -> {
        });
        ConfigPreferences.getInstance().migrateToEncrypted(() -> {
        });
        EventStorage.init(this);
        InAppManager.configure(this, AppUtils.getBotHost(), "https://api.coach.example");
        DatabaseHelper.init(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        LocalNotificationScheduler.getInstance().createNotificationChannels(getApplicationContext());
        ApiClient.init(this);
        // lateInit runs once on a new single thread after 30 ms, letting onCreate return first.
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        scheduledThreadPoolExecutor.schedule(this::lateInit, 30, java.util.concurrent.TimeUnit.MILLISECONDS);
        try {
            // Any failure while cancelling the fit service is swallowed so that start-up
            // continues.
            FitAlarmScheduler.getInstance().cancelFitService(this);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Branch logging and test mode are switched on only when TRUE_FLAG is false.
        if (!BooleanFlags.TRUE_FLAG) {
            Branch.enableLogging();
            Branch.enableTestMode();
        }
        // Branch tracking is disabled exactly when FALSE_FLAG is true.
        Branch.getAutoInstance(this).disableTracking(BooleanFlags.FALSE_FLAG);
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Returns the flag set by connectSocket, not a live connection check.
     */
    public boolean isSocketConnected() {
        return socketConnected;
    }


    void loadCertificates() {
        caCertOne = getString(R.string.root_ca_one);
        caCertTwo = getString(R.string.ca_two);
        caCertThree = getString(R.string.ca_three);
        caCertFour = getString(R.string.ca_four);
        caCertFive = getString(R.string.ca_five);
    }

    /**
     * Cookies from the latest Set-Cookie response header; this same list object goes into request
     * headers, so later responses change what later requests send.
     */
    final ArrayList<String> cookies = new ArrayList<>();

    /**
     * A single reused list holding one bearer value, rebuilt on each request.
     */
    private final ArrayList<String> authorizationHeaders = new ArrayList<>();

    // Sends the stored cookies and the chat token with each socket request and keeps cookies set by the server
    private final Emitter.Listener socketListener = args -> {
        // The manager emits transport for each transport it creates, so both header hooks are
        // attached to every one.
        Transport transport = (Transport) args[0];
        transport.on("requestHeaders", args1 -> {
            @SuppressWarnings("unchecked")
            TreeMap<String, List<String>> headers = (TreeMap<String, List<String>>) args1[0];
            if (headers != null) {
                if (headers.containsKey("Cookie")) {
                    Logger.log("Existing header", "" + headers.get("Cookie").size());
                }
                // Any Cookie header already present is replaced, not merged.
                headers.put("Cookie", cookies);
                authorizationHeaders.clear();
                // The token is read from preferences on every request, so a token saved after
                // connecting is used by later requests.
                authorizationHeaders.add("Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.CHAT_TOKEN));
                headers.put("authorization", authorizationHeaders);
            }
        });
        transport.on("responseHeaders", args1 -> {
            @SuppressWarnings("unchecked")
            TreeMap<String, List<String>> headers2 = (TreeMap<String, List<String>>) args1[0];
            // A response with Set-Cookie replaces all stored cookies; a response without it leaves
            // them unchanged.
            if (headers2.containsKey("Set-Cookie")) {
                List<String> cookieList = headers2.get("Set-Cookie");
                cookies.clear();
                cookies.addAll(cookieList);
                Logger.log("Got header", "" + cookieList.size());
            }
        });
    };

    /**
     * -1 means the app has not yet gone to the background; otherwise it holds the time in
     * milliseconds of the last ON_STOP.
     */
    long backgroundTimestamp = -1;
}
