/*
 * Reads the Play install referrer once per call over an asynchronous InstallReferrerClient
 * connection. When the connection succeeds, it appends install and click times and the instant
 * flag to the referrer query. It then stores the full query and selected parameters in
 * ConfigPreferences and, when the query contains "utm" and a token exists, posts the parsed
 * parameters as install attribution. ContentPreference's SUBMITTED_ATTRIBUTION is set once there
 * is nothing to post or the post returns 200. A Spacer event is posted on the EventBus after any
 * non-empty query has been handled.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.storage.ConfigPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.model.Spacer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallReferrerTracker {
    /**
     * Matches by substring and returns the text between the first and second "=" of the first
     * matching part, or "". For example, in ["utm_source=a", "channel=b"], "channel" gives "b",
     * but an earlier part "utm_channel=x" would match first and give "x".
     */
    private String findParam(String param, String[] parts) {
        for (String part : parts) {
            if (part.contains(param)) {
                String[] kv = part.split("=");
                return kv.length > 1 ? kv[1] : "";
            }

        }
        return "";
    }


    /**
     * Builds a flat JSON object from "k=v" pairs split on "&". Parts without a value are skipped,
     * values stay as raw undecoded strings, and a repeated key keeps its last value.
     */
    private JSONObject parseQuery(String referrerQuery) {
        String[] parts = referrerQuery.split("&");
        JSONObject attr = new JSONObject();
        for (var part : parts) {
            var parts1 = part.split("=");
            if (parts1.length > 1) {
                try {
                    attr.put(parts1[0], parts1[1]);
                } catch (JSONException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }

            }
        }
        return attr;
    }

    /**
     * Returns right away; all work happens in the listener once the referrer service answers.
     */
    public void fetchInstallReferrer(Context context) {
        ChatApplication.logEventName("INSTALL_REFERRER_INITIATING");
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                ChatApplication.logEventName("INSTALL_REFERRER_INITIATED");
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            ChatApplication.logEventName("INSTALL_REFERRER_FETCHED");

                            final String referrerQuery = response.getInstallReferrer();
                            final long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            final long appInstallTime = response.getInstallBeginTimestampSeconds();
                            final boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                            Logger.log("Referral info",
                                    referrerQuery + " " + appInstallTime + " " + referrerClickTime + " " + instantExperienceLaunched);
                            // An empty referrer means there is nothing to attribute, so
                            // attribution is marked as submitted without any network call.
                            if (!TextUtils.isEmpty(referrerQuery)) {
                                String finalReferralQuery = referrerQuery;
                                // Zero timestamps are left out. Example: "utm_source=x" with
                                // install time 100 and click time 90 becomes
                                // "utm_source=x&install_time=100&click_time=90".
                                if (appInstallTime > 0)
                                    finalReferralQuery += ("&install_time=" + appInstallTime);
                                if (referrerClickTime > 0)
                                    finalReferralQuery += ("&click_time=" + referrerClickTime);
                                if (instantExperienceLaunched)
                                    finalReferralQuery += ("&instant_experience=true");
                                Logger.log("Referal info", "Final referrerQuery: " + finalReferralQuery);
                                ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER_QUERY, finalReferralQuery);
                                // Splits the extended query, so the appended time fields are also
                                // searched, and "code" would match any part containing "code".
                                String[] parts = finalReferralQuery.split("&");
                                String referrer = findParam("referrer", parts);
                                String channel = findParam("channel", parts);
                                String referral_code = findParam("code", parts);
                                String sid = findParam("sid", parts);

                                if (!TextUtils.isEmpty(referrer)) {
                                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER, referrer);
                                }
                                if (!TextUtils.isEmpty(channel)) {
                                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.CHANNEL, channel);
                                }
                                if (!TextUtils.isEmpty(referral_code)) {
                                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER_CODE, referral_code);
                                }
                                if (!TextUtils.isEmpty(sid)) {
                                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.SID, sid);
                                }
                                // Without "utm" in the query or a stored token, the post is
                                // skipped and attribution is still marked as submitted.
                                if (finalReferralQuery.contains("utm") && ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN)) {
                                    JSONObject bodyParams = new JSONObject();
                                    JSONObject attributionParam = parseQuery(finalReferralQuery);
                                    // Adds the whole extended query under "raw" next to the parsed
                                    // keys; a JSONException here reaches the outer catch.
                                    attributionParam.put("raw", finalReferralQuery);
                                    bodyParams.put("install_attribution", attributionParam);

                                    ApiClient.getInstance()
                                            .getApiServices()
                                            .postAttribution(JsonRequests.toJsonBody(bodyParams))
                                            .enqueue(new Callback<Object>() {
                                                @Override
                                                public void onFailure(Call<Object> call, Throwable t) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("API", String.valueOf(call.request().url()));
                                                    bundle.putString("ERROR", AppUtils.truncateText(t.getMessage()));
                                                    ChatApplication.logEventData(new EventHelper.EventData("NETWORK_ERROR", bundle));
                                                }

                                                @Override
                                                public void onResponse(Call<Object> call, Response<Object> response) {
                                                    // Any status other than 200, including other 2xx
                                                    // codes, is logged as a network error and leaves
                                                    // SUBMITTED_ATTRIBUTION unset.
                                                    if (response.code() != 200) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("API", String.valueOf(call.request().url()));
                                                        bundle.putString("STATUS_CODE", String.valueOf(response.code()));
                                                        ChatApplication.logEventData(new EventHelper.EventData("NETWORK_ERROR", bundle));
                                                    } else {
                                                        ChatApplication.logEventName("INSTALL_REFERRER_SUBMITTED");
                                                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                                                    }
                                                }
                                            });
                                } else {
                                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                                }
                                EventBus.getDefault().post(new Spacer());

                            } else {
                                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);

                            }

                        } catch (Exception e) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ERROR", AppUtils.truncateText(e.getMessage()));
                            ChatApplication.logEventData(new EventHelper.EventData("INSTALL_REFERRER_ERROR", bundle));
                            Logger.log("EXCEPTION", e.getMessage());
                        } finally {
                            if (referrerClient.isReady()) {
                                referrerClient.endConnection();
                            }
                        }
                        break;
                    // Unsupported and unavailable results are only logged; other response codes
                    // fall through with no action and no retry.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        ChatApplication.logEventName("INSTALL_REFERRER_UNSUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        ChatApplication.logEventName("INSTALL_REFERRER_UNAVAILABLE");
                        break;
                }
            }

            // A disconnect is ignored; nothing reconnects.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

}
