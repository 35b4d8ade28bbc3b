/*
 * Keeps one lazily built manager that loads a map from trigger name to payload through ApiClient's
 * network service and keeps it for later lookups. showTrigger reads that map and, 1.5 seconds
 * later, posts a TriggerModel on the default EventBus; a fetch that returns an "instant" trigger
 * does this by itself. fetchContent adds a dark_mode flag to a trigger's payload, requests content
 * with it and, on HTTP 200, passes the returned InAppModel to showInAppFragment, which opens an
 * InAppDialog. Callers get each network result as a Bundle whose STATUS_CODE is -1 on transport
 * failure, with API and REASON added.
 */
package inapp.wysa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import inapp.wysa.restadapter.ApiClient;
import inapp.wysa.ui.dialog.InAppDialog;
import inapp.wysa.ui.model.TriggerModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InAppManager {
    private static InAppManager instance;
    /**
     * Trigger name to payload; null until a fetch answers 200 with a body, and replaced as a whole
     * by each such answer.
     */
    private Map<String, Map<String, Object>> triggers;
    /**
     * elapsedRealtime in milliseconds of the last showInAppFragment call that passed the
     * one-second check; starts at 0.
     */
    private long lastClickTime = 0;

    public static String botUrl = "https://bot.chat.example";
    public static String apiUrl = "https://api.chat.example";

    private InAppManager() {
        // Fetches only when a chat token is stored, so the first getInstance already goes through
        // ApiClient; the callback drops the result, leaving an "instant" trigger as the only
        // visible effect.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
            fetchTriggers(new ValueCallback<Bundle>() {
                @Override
                public void onValue(Bundle value, boolean success) {
                }
            });
        }
    }

    public static InAppManager getInstance() {
        if (instance == null) {
            instance = new InAppManager();
        }
        return instance;
    }

    public static void configure(Context context, String botUrl, String apiUrl) {
        InAppManager.botUrl = botUrl;
        InAppManager.apiUrl = apiUrl;
        ApiClient.init(context);
    }

    public void fetchTriggers(ValueCallback<Bundle> callback) {
        ApiClient.getInstance().getNetworkService().getTriggers().enqueue(new Callback<Map<String, Map<String, Object>>>() {
            @Override
            public void onResponse(Call<Map<String, Map<String, Object>>> call, Response<Map<String, Map<String, Object>>> response) {
                Bundle bundle = new Bundle();
                // Any other code, or a 200 with no body, leaves triggers unchanged and reports
                // false; a 204, for example, gives STATUS_CODE 204 and success false.
                if (response.code() == 200 && response.body() != null) {
                    triggers = response.body();
                    // The "instant" post is queued before the callback is told of success.
                    if (triggers.containsKey("instant")) {
                        showTrigger("instant");
                    }
                    bundle.putInt("STATUS_CODE", response.code());
                    callback.onValue(bundle, true);
                } else {
                    bundle.putInt("STATUS_CODE", response.code());
                    callback.onValue(bundle, false);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Map<String, Object>>> call, Throwable t) {
                Bundle bundle = new Bundle();
                bundle.putInt("STATUS_CODE", -1);
                bundle.putString("API", call.request().url().toString());
                bundle.putString("REASON", t.getMessage());
                callback.onValue(bundle, false);
            }
        });
    }

    public void showTrigger(final String triggerName) {
        if (triggers == null || !triggers.containsKey(triggerName)) {
            return;
        }

        // The no-argument Handler uses the calling thread's Looper, so the caller's thread needs
        // one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up when the Runnable runs, 1500 ms later, so a fetch that replaces
                // triggers in between decides which payload, possibly null, is sent.
                Map<String, Object> payload = triggers.get(triggerName);
                TriggerModel model = new TriggerModel();
                model.setTrigger(triggerName);
                model.setPayload(payload);
                org.greenrobot.eventbus.EventBus.getDefault().post(model);
            }
        }, 1500);
    }

    public void showInAppFragment(InAppModel model, FragmentManager fragmentManager) {

        // Ignore repeated calls within one second.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted calls move the timestamp: with calls at 5000, 5500 and 6000 ms the middle
        // one is dropped and the last passes, since 6000 - 5000 is not below 1000.
        lastClickTime = SystemClock.elapsedRealtime();

        Fragment fragment = fragmentManager.findFragmentByTag("InApp_Fragment");
        // A dialog already added under this tag blocks a second one, yet the call still counts for
        // the one-second check.
        if (fragment == null || !fragment.isAdded()) {
            InAppDialog dialog = InAppDialog.newInstance();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("IN_APP_CONTENT", model);
            dialog.setArguments(bundle);
            // show throws IllegalStateException in cases such as after the host's state was saved;
            // the dialog is then dropped without telling the caller.
            try {
                dialog.show(ft, "InApp_Fragment");
            } catch (IllegalStateException e) {
                //Nothing to do here.
            }
        }
    }

    public void fetchContent(final FragmentManager fragmentManager, final TriggerModel model, final ValueCallback<Bundle> callback) {
        // Only MODE_NIGHT_YES counts as dark; follow-system and other modes send false.
        int uiMode = AppCompatDelegate.getDefaultNightMode();
        Map<String, Object> payload = model.getPayload();
        payload.put("dark_mode", (uiMode == AppCompatDelegate.MODE_NIGHT_YES));

        ApiClient.getInstance().getNetworkService()
                .getContent(model.getPayload())
                .enqueue(new Callback<InAppModel>() {
                    @Override
                    public void onResponse(Call<InAppModel> call, Response<InAppModel> response) {
                        Bundle b = new Bundle();
                        b.putInt("STATUS_CODE", response.code());
                        // Success is reported for any 200, even when showInAppFragment skips the
                        // dialog because of the one-second check or an existing dialog.
                        if (response.code() == 200) {
                            showInAppFragment(response.body(), fragmentManager);
                            callback.onValue(b, true);
                        } else {
                            callback.onValue(b, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<InAppModel> call, Throwable t) {
                        Bundle b = new Bundle();
                        b.putInt("STATUS_CODE", -1);
                        b.putString("API", call.request().url().toString());
                        b.putString("REASON", t.getMessage());
                        callback.onValue(b, false);
                    }
                });
    }
}
