/*
 * Acts as the launch screen. onStart chains background setup steps: clearing the HTTP cache,
 * looking up the install referrer, checking the device or app lock, and fetching remote config.
 * The lock check leads, either directly or through onActivityResult, to onNewIntent, which picks
 * the next screen from stored preferences and the launch intent. startNextScreen forwards the
 * launch intent's extras and data to that screen and then finishes this one. After a fetch, the
 * values for the keys in the local defaults XML are posted to the server together with whether the
 * fetch succeeded.
 */
package sleep.app.relax.calm.view;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.MessagingService;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.InstallReferrerTracker;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class InstantSplash extends AppCompatActivity {
    /**
     * Created while the activity is built on the main thread, so it posts there; onNewIntent uses
     * it to delay the onboarding launch by 1000 ms when no token is stored.
     */
    Handler    handler = new Handler();
    private ContentPreference prefs;
    /**
     * Run by the lock check when no system credential screen is shown; it sets the field to null
     * before calling launchPinCheck, so the field holds null after its first run.
     */
    Runnable fallbackTask = new Runnable() {
        @Override
        public void run() {
            fallbackTask = null;
            launchPinCheck();

        }
    };
    /**
     * Holds the subscription of the setup chain; onStart makes a new instance each time, and the
     * chain's observer disposes it when the chain completes or fails.
     */
    private CompositeDisposable disposables;

    /**
     * Assigned in fetchRemoteConfig; parseRemoteConfigXml reads values from it, so that method
     * depends on fetchRemoteConfig having run first.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Sends the values parsed from remote_config_defaults together with the activation result to the server.
     *
     * @param result whether the fetched config was activated
     */
    private void postActivation(boolean result) {
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
            return;
        }
        // A parse failure yields null, which is replaced by an empty map so the activation flag is
        // still sent.
        Map<String, Object> configs = parseRemoteConfigXml(InstantSplash.this, R.xml.remote_config_defaults);
        if (configs == null)
            configs = new HashMap<>();
        // Example: after a successful fetch, the request carries activated=true alongside each key
        // from the defaults XML, mapped to its current config value.
        configs.put("activated", result ? "true" : "false");
        ApiClient.getInstance().getBotService().postRemoteConfig(configs).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Only HTTP 200 is logged; other status codes and network failures are ignored.
                if (response.code() == 200) {
                    Logger.log("response", response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {

            }
        });


    }

    /**
     * Sets up remote config with the local remote_config_defaults and fetches the server values.
     * Nothing is fetched without a chat token.
     *
     * @param afterFetch Run this after the fetch completes
     */
    private void fetchRemoteConfig(Runnable afterFetch) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        // Fetched values stay fresh for 60 * 60 = 3600 seconds (one hour), the same span as the
        // 3600-second expiration passed to fetch below.
        configSettings.setMinimumFetchIntervalInSeconds(60 * 60);
        FirebaseRemoteConfigSettings configSettings1 = configSettings.build();
        remoteConfig.setConfigSettingsAsync(configSettings1);
        // Defaults are registered before the token check, so the local XML values apply even when
        // no chat token exists.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long start = System.currentTimeMillis();
        // With no chat token the method returns early, and afterFetch is never run.
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
            return;
        }
        // The listener is tied to this activity. On success, activate is requested and the report
        // carries true; on failure it carries false. afterFetch runs in both cases.
        remoteConfig.fetch(3600L).addOnCompleteListener(this, task -> {
            Logger.log("fetching config", "took:" + (System.currentTimeMillis() - start));
            if (task.isSuccessful()) {
                remoteConfig.activate();
                postActivation(true);
            } else {
                postActivation(false);
            }
            afterFetch.run();
        });
    }

    /**
     * Shows the app PIN screen if a PIN is set. Else just navigates forward to the next screen.
     */
    void launchPinCheck() {
        // Request code 3211 routes the PIN screen's result to the first branch of
        // onActivityResult; with no PIN, the routing in onNewIntent runs at once with the launch
        // intent.
        if (AppUtils.hasLockPin()) {
            Intent pinscreen = new Intent(this, ApplicationPinScreen.class);
            pinscreen.putExtra("REQUEST", "CHECK");
            startActivityForResult(pinscreen, 3211);
        } else {
            onNewIntent(getIntent());
        }

    }

    /**
     * Cancels the notification posted under the id MessagingService.defaultPort; onNewIntent calls
     * it when the launch carries a data URI or a questionId or coach extra.
     */
    public void cancelNotification() {
        NotificationManager notificationManager
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(MessagingService.defaultPort);
        }
    }

    /**
     * Walks the XML pull events and, for each text inside a key element, maps that text to its
     * current value from remoteConfig. Example: a key element holding x adds x mapped to
     * remoteConfig.getValue("x").asString(). Any exception, including one from a null
     * remoteConfig, discards the partial map and returns null.
     */
    public Map<String, Object> parseRemoteConfigXml(Context context, int resourceId) {
        Map<String, Object> defaultMap = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        String nodeText = null;
        try {
            boolean parseNode = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // parseNode is true only between a key start tag and its end tag, so text in any
                // other element is skipped.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                    parseNode = true;
                }
                if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("key")) {
                    parseNode = false;
                }
                if (parser.getEventType() == XmlPullParser.TEXT && parseNode) {
                    nodeText = parser.getText();
                    defaultMap.put(nodeText, remoteConfig.getValue(nodeText).asString());
                }
                parser.next();
            }

        } catch (Exception e) {
            return null;
        }
        return defaultMap;
    }

    /**
     * Handles the results of the app PIN screen (3211) and the system lock screen (456).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed app PIN routes onward and finishes; a confirmed system credential (456)
        // routes onward and logs the unlock; any other result, including a cancel, finishes the
        // splash.
        if (resultCode == RESULT_OK && requestCode == 3211) {
            onNewIntent(getIntent());
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 456) {
            onNewIntent(getIntent());
            ChatApplication.logEventName("SCREEN_LOCK_UNLOCKED");
        } else {
            finish();
        }

        // Checked separately, so a cancelled system lock screen is logged even though the else
        // branch above has already finished the activity.
        if (resultCode == RESULT_CANCELED && requestCode == 456) {
            ChatApplication.logEventName("SCREEN_LOCK_CANCEL");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window settings apply only on API 21 and up; release builds use the sleep
        // background colour for both the window and the status bar, and other builds use white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setBackgroundDrawableResource(ChatApplication.isReleaseBuild() ? R.color.sleep_background : R.color.white);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isReleaseBuild() ? R.color.sleep_background : R.color.white));
            getWindow().setExitTransition(null);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // prefs is assigned only in onStart, so this routing assumes onStart has already run.
        if (prefs.contains(ContentPreference.PreferenceKey.TOKEN)) {
            // Default target for a user with a token. Release builds with no finished sleep
            // assessment go to OnBoarding instead, and other builds without BUILD_SPACE go to
            // ActivityBuildSpace.
            Intent nextStep = new Intent(this, SleepAnimationSplash.class);
            if (ChatApplication.isReleaseBuild()) {
                if (!ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE)) {
                    nextStep = new Intent(this, OnBoarding.class);
                }
            } else {
                if (!prefs.getBoolean(ContentPreference.PreferenceKey.BUILD_SPACE)) {
                    nextStep = new Intent(this, ActivityBuildSpace.class);
                }
            }
            // A data URI, or a questionId or coach extra, overrides the chosen screen: the
            // notification is cleared and NavigationActivity opens as the root of a fresh task.
            if (intent.getData() != null ||
                    (intent.getExtras() != null &&
                            (intent.getExtras().containsKey("questionId") || intent.getExtras().containsKey("coach")))) {
                cancelNotification();
                nextStep = new Intent(this, NavigationActivity.class);
                nextStep.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startNextScreen(nextStep, true);
            } else {
                startNextScreen(nextStep, true);
            }
            finish();
        } else {
            // With no token, after a 1000 ms delay the new-design flag is stored and onboarding
            // opens with on_boarding set to true.
            handler.postDelayed(() -> {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.TRANSITION_TO_NEW_DESIGN, true);
                Intent i = new Intent(InstantSplash.this, OnBoarding.class);
                i.putExtra("on_boarding", true);
                startNextScreen(i, false);
                finish();
            }, 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Preferences are initialised here, before prefs is read and before the chain below uses
        // them; onCreate does not set them up.
        ConfigPreferences.initWithApplication(getApplication());
        prefs = ContentPreference.getInstance();
        disposables = new CompositeDisposable();
        // Each step runs its action on the io scheduler, and the chain starts each step only when
        // the previous one completes.
        Completable clearCache = Completable.fromAction(() -> AppUtils.clearHttpCache(InstantSplash.this)).subscribeOn(Schedulers.io());
        Completable installReferralTask = Completable.fromAction(() -> {
            // The install referrer is looked up only while no attribution has been submitted.
            if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION)) {
                InstallReferrerTracker referrerTracker = new InstallReferrerTracker();
                referrerTracker.fetchInstallReferrer(InstantSplash.this);
            }
        }).subscribeOn(Schedulers.io());
        // The empty runnable means nothing extra runs after the fetch.
        Completable runRemotefetchConfig = Completable.fromAction(() -> fetchRemoteConfig(() -> {
        })).subscribeOn(Schedulers.io());

        // Shows the device credential screen (request 456) when system lock is enabled, the API
        // level is 21 or higher and the device has a secure lock; otherwise it falls back to
        // launchPinCheck through fallbackTask. The delay holds back this step's completion by one
        // second, so the config fetch starts about a second later.
        Completable lockPinCheck = Completable.fromAction(() -> {
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (km != null && km.isKeyguardSecure()) {
                    Intent authIntent = km.createConfirmDeviceCredentialIntent(getString(R.string.pinscreen_title), getString(R.string.pinscreen_desc));
                    startActivityForResult(authIntent, 456);
                    ChatApplication.logEventName("SCREEN_LOCK_SHOWED");

                } else {
                    fallbackTask.run();
                }


            } else {
                fallbackTask.run();
            }
        }).subscribeOn(Schedulers.io()).delay(1, TimeUnit.SECONDS);

        // Chained in this order: cache clear, install referrer, lock check, remote config
        clearCache.andThen(installReferralTask)
                .andThen(lockPinCheck)
                .andThen(runRemotefetchConfig)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                // The chain's disposable is collected so the handlers below can dispose it.
                disposables.add(d);
            }

            @Override
            public void onComplete() {
                // Completion and error both dispose the chain's subscription; the error itself is
                // dropped.
                if (disposables != null)
                    disposables.dispose();

            }

            @Override
            public void onError(Throwable e) {
                if (disposables != null)
                    disposables.dispose();

            }
        });


    }

    public void startNextScreen(Intent i, boolean finish) {
        // Once the activity is finishing, nothing is started, so only the first routing call takes
        // effect.
        if (isFinishing())
            return;
        // Extras and data of the launching intent are copied onto the target, so deep-link data
        // and notification extras reach the next screen.
        Intent prev = getIntent();
        if (prev.getExtras() != null) {
            i.putExtras(prev.getExtras());
        }
        if (prev.getData() != null) {
            i.setData(prev.getData());
        }
        startActivity(i);
        finish();
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
