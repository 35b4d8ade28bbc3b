/*
 * Builds the device and attribution payload for sign-up, sends it to one of three account
 * endpoints, then stores the returned session. signUp gets its JSON from buildBaseParams, which
 * may start an asynchronous Firebase token fetch before buildDeviceInfo adds device, timezone and
 * referrer data. On a device with no session, a 200 reply goes to storeSession, which writes the
 * two tokens that isLoggedIn checks. Failures are logged through reportHttpFailure or
 * reportFailure. The Firebase token is cached in each instance's fcmToken field and reused by
 * later calls.
 */
package bot.touchkin.ui.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.utils.Logger;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpHelper {

    /**
     * Shared preference store that receives the session tokens and the Firebase token.
     */
    protected final ContentPreference preferences = ContentPreference.getInstance();

    /**
     * Null until a token fetch started by buildBaseParams completes; once set, this instance makes
     * no further fetch.
     */
    private String fcmToken;

    /**
     * Turns a query string into a flat JSON object: "utm_source=ads&utm_medium=cpc&x" gives
     * {"utm_source":"ads","utm_medium":"cpc"}. Pairs with no "=" are dropped, only the text
     * between the first and second "=" is kept, a repeated key keeps its last value, and values
     * are not URL-decoded.
     */
    private JSONObject parseQuery(String query) {
        String[] params = query.split("&");
        JSONObject objectParam = new JSONObject();
        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length > 1) {
                try {
                    objectParam.put(keyValue[0], keyValue[1]);
                } catch (JSONException jsonException) {
                    Logger.log("EXCEPTION", jsonException.getMessage());
                }
            }
        }
        return objectParam;
    }

    private JSONObject buildDeviceInfo(Context context) {
        JSONObject jsonobject = new JSONObject();
        String gcmId;
        String imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String osVersion = "";
        String kernelVersion = "";
        String productName = "";
        String manufacturer = "";
        String modelNumber = "";

        // Build fields are read in their own try, so a failure leaves the empty-string defaults
        // and the JSON is still filled below.
        try {
            manufacturer = Build.MANUFACTURER;
            modelNumber = Build.MODEL;
            productName = Build.PRODUCT;
            osVersion = "" + Build.VERSION.SDK_INT;
            kernelVersion = Build.HOST + " " + System.getProperty("os.version") +
                    " " + System.getProperty("os.name");

        } catch (Exception exception) {
            Logger.log("EXCEPTION", exception.getMessage());
        }
        try {
            Calendar cal = Calendar.getInstance();
            gcmId = "gcmId";
            // mobile_device_id is always the literal held in gcmId, not a value read from the
            // device.
            jsonobject.put("mobile_device_id", gcmId);
            // The token is present only if an earlier fetch has completed; when present it is also
            // saved to preferences.
            if (!TextUtils.isEmpty(fcmToken)) {
                jsonobject.put("device_token", fcmToken);
                preferences.putString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, fcmToken);
            }
            jsonobject.put("mobile_os", "android");
            // The secure Android ID is sent under the "imei" key with "-sleep" appended.
            jsonobject.put("imei", imei.concat("-").concat("sleep"));
            // Raw offset in milliseconds without daylight saving; for UTC+05:30 this is
            // "19800000".
            jsonobject.put("timezone_offset", "" + cal.getTimeZone().getRawOffset());
            jsonobject.put("timezone", "" + cal.getTimeZone().getID());
            jsonobject.put("manufacturer", manufacturer);
            jsonobject.put("model", modelNumber);
            jsonobject.put("product", productName);
            jsonobject.put("mobile_os_version", osVersion);
            jsonobject.put("kernel", kernelVersion);
            jsonobject.put("app", "sleep");
            jsonobject.put("version", 828);

            // Attribution is sent only when the stored referrer query contains "utm"; the parsed
            // pairs go together with the unparsed string under "raw".
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_QUERY)) {
                String query = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_QUERY);
                if (query.contains("utm")) {
                    JSONObject attribution = parseQuery(query);
                    attribution.put("raw", query);
                    jsonobject.put("install_attribution", attribution);
                }
            }

            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER)) {
                // channel and sid are added only when a referrer is stored as well.
                jsonobject.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));

                if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.CHANNEL))
                    jsonobject.put("channel", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.CHANNEL));

                if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.SID))
                    jsonobject.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));
            }
        } catch (JSONException e) {
            // A JSON error stops filling at the failing key, but the partly filled object is still
            // returned.
            Logger.log("EXCEPTION", e.getMessage());
        }
        return jsonobject;
    }

    /**
     * The user counts as logged in only when both the API token and the chat token are stored;
     * storeSession writes both.
     */
    private boolean isLoggedIn() {
        ContentPreference pref = ContentPreference.getInstance();
        return pref.contains(ContentPreference.PreferenceKey.TOKEN) &&
                pref.contains(ContentPreference.PreferenceKey.CHAT_TOKEN);
    }

    protected JSONObject buildBaseParams(Context context) {
        if (fcmToken == null) {
            // The token arrives later through the listener, usually after this call has already
            // built its payload, so it mainly reaches later calls on this instance.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            fcmToken = task.getResult();
                        }
                    });
        }
        return buildDeviceInfo(context);
    }

    protected void reportFailure(String apiName, Throwable t) {
        // Logged as SIGN_UP_FAILURE with the API label and the throwable's message.
        Bundle bundle = new Bundle();
        bundle.putString("API", apiName);
        bundle.putString("ERROR", t.getMessage());
        ChatApplication.logEventData(new EventHelper.EventData("SIGN_UP_FAILURE", bundle));
    }

    protected void reportHttpFailure(String apiName, Response<UserModel> response) {
        Bundle bundle = new Bundle();
        bundle.putString("API", apiName);
        bundle.putInt("STATUS_CODE", response.code());
        ChatApplication.logEventData(new EventHelper.EventData("SIGN_UP_FAILURE", bundle));
    }

    /**
     * Expects a 200 reply with a body; signUp calls it only from that branch.
     */
    protected void storeSession(Response<UserModel> response) {
        preferences.putBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION,
                response.body().isNewDesign());

        // Clear the old chat cache
        preferences.putString(ContentPreference.PreferenceKey.CACHE_HISTORY_CHAT, null);

        Bundle bundle = new Bundle();
        ChatApplication.logEventData(new EventHelper.EventData("APP_LOGGED_IN", bundle));
        // Tokens are written after the login event; once TOKEN and CHAT_TOKEN are both stored,
        // isLoggedIn is true for later replies.
        preferences.putString(ContentPreference.PreferenceKey.TOKEN, response.body().getToken());
        preferences.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, response.body().getChatToken());
        preferences.putString(ContentPreference.PreferenceKey.ID, response.body().getId());
        preferences.putBoolean(ContentPreference.PreferenceKey.ACCEPTED_VERSION_TERMS, true);

        // In QA builds the server may name a bot host; it is stored only if it matches one of the
        // listed hosts.
        if (ChatApplication.isQaBuild()) {
            String host = response.body().getBotHost();
            if (host != null && !host.isEmpty()) {
                ArrayList<String> hosts = new ArrayList<>();
                Collections.addAll(hosts, "https://api.alpha.example",
                        "https://api.beta.example", "https://api.beta.example");
                if (hosts.contains(host))
                    preferences.putString(ContentPreference.PreferenceKey.ALTERNATE_BOT_HOST, host);
            }
        }
    }

    /**
     * Chooses the endpoint: authV3 by default, sleepAuthV3 in release builds, and updateNickName
     * whenever call is "update_nickname", which overrides both.
     */
    public void signUp(String nickName, SignUpCallback callback, Context context, String call) {

        JSONObject jsonObject = buildBaseParams(context);
        try {
            jsonObject.put("nickname", nickName);
        } catch (JSONException jsonException) {
            Logger.log("EXCEPTION", jsonException.getMessage());
        }
        Call<UserModel> signUpCall = ApiClient.getInstance().getApiServices().authV3(JsonRequests.toJsonBody(jsonObject));

        if (ChatApplication.isReleaseBuild())
            signUpCall = ApiClient.getInstance().getApiServices().sleepAuthV3(JsonRequests.toJsonBody(jsonObject));

        if (!TextUtils.isEmpty(call) && (call.equals("update_nickname")))
            signUpCall = ApiClient.getInstance().getApiServices().updateNickName(JsonRequests.toJsonBody(jsonObject));

        signUpCall.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // When a session already exists, the body is passed on whatever the status;
                // Retrofit's body() is null for a non-2xx reply, so the callback then gets null.
                if ( !isLoggedIn()) {
                    if (response.code() == 200) {
                        storeSession(response);
                        callback.onResult(response.body());
                    } else {
                        // The failure event uses the "/v2/user/signup" label whichever endpoint
                        // was called.
                        reportHttpFailure("/v2/user/signup", response);
                        callback.onResult(null);
                    }
                } else callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                reportFailure("/v2/user/signup", t);
                callback.onResult(null);
            }
        });
    }

    public interface SignUpCallback {
        void onResult(UserModel userModel);
    }
}
