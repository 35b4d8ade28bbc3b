/*
 * Sends the device's Firebase push token to the server and records failures as analytics events.
 * updatePushToken goes ahead only when both the Firebase token and the stored user token are
 * non-empty. It builds a JSON body with device_token and enqueues the request. On HTTP 200 it
 * saves the update time and the token in ContentPreference; every other outcome goes through
 * reportFcmUpdateFailure with a reason string.
 */
package bot.touchkin.utils;

import android.os.Bundle;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FcmTokenUpdater {
    public static void updatePushToken(String fireBaseToken) {
        try {
            String userToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN);
            if (!TextUtils.isEmpty(fireBaseToken) && !TextUtils.isEmpty(userToken)) {
                JSONObject j = new JSONObject();
                j.put("device_token", fireBaseToken);
                // enqueue is asynchronous, so this method returns before either callback runs;
                // exceptions thrown inside the callbacks are not caught by the surrounding try.
                ApiClient.getInstance().getApiServices().updateGcmToken(JsonRequests.toJsonBody(j)).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        // Only exactly 200 counts as success, so a 201 or 204 is still reported as
                        // a failure and nothing is saved.
                        if (response.code() != 200) {
                            reportFcmUpdateFailure("/push-token failed, code = " + response.code());
                            return;
                        }
                        // The time and token are stored only after a successful response, so the
                        // saved token is the last one the server accepted.
                        ContentPreference.getInstance().putLong(ContentPreference.PreferenceKey.FCM_UPDATED_TIME, System.currentTimeMillis());
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, fireBaseToken);
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        reportFcmUpdateFailure("/push-token failed " + AppUtils.truncateText(t.getMessage() != null ? t.getMessage() : "unknown error"));
                    }
                });
            } else {
                // When both tokens are empty, only the Firebase message is reported because of the
                // else-if.
                if (TextUtils.isEmpty(fireBaseToken)){
                    reportFcmUpdateFailure("Firebase token is empty");
                }else if (TextUtils.isEmpty(userToken)){
                    reportFcmUpdateFailure("User Token is empty");
                }
            }
        }catch (Exception e){
            reportFcmUpdateFailure(AppUtils.truncateText(e.getMessage() != null ? e.getMessage() : "unknown error"));
            Logger.log("EXCEPTION",e.getMessage());
        }
    }
    /**
     * The reason is logged under the REASON key of a FCM_UPDATE_FAILED event.
     */
    public static void reportFcmUpdateFailure(String reason){
        Bundle b = new Bundle();
        b.putString("REASON", reason);
        ChatApplication.logEventData(new EventHelper.EventData("FCM_UPDATE_FAILED", b));
    }
}
