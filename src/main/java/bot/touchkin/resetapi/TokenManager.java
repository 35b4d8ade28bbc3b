/*
 * Lazily created singleton that renews the main API token and handles logout. refreshToken posts
 * the stored user ID through the TOKEN client; a 200 reply saves the new token and ID, any other
 * status logs out, and a network failure only clears the refreshing flag. Logout clears app data
 * and then posts LogoutEvent on the default EventBus.
 */
package bot.touchkin.resetapi;

import android.content.Context;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.UserModel;
import bot.touchkin.ui.auth.AppResetHelper;
import bot.touchkin.utils.Logger;

import app.model.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenManager {
    private static TokenManager instance;
    private final ContentPreference preferences = ContentPreference.getInstance();
    boolean refreshing;

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public void logout(Context context) {
        AppResetHelper.clearAppData(context);
        EventBus.getDefault().post(new LogoutEvent());
    }

    public void refreshToken(Context context) {
        try {
            JSONObject object = new JSONObject();
            object.put("id", preferences.getString(ContentPreference.PreferenceKey.ID));
            // The request goes out with the current TOKEN header attached by ApiClient's
            // interceptor; an exception while building or enqueuing it, including a null ApiClient
            // before init, falls through to logout.
            ApiClient.getInstance().getApiServices().updateToken(JsonRequests.toJsonBody(object)).enqueue(new Callback<UserModel>() {
                @Override
                public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                    refreshing = false;
                    // Only exactly 200 counts as success; a synthetic 400 or 525 from the
                    // interceptor logs the user out.
                    if (response.code() == 200) {
                        preferences.putString(ContentPreference.PreferenceKey.TOKEN, response.body().getToken());
                        preferences.putString(ContentPreference.PreferenceKey.ID, response.body().getId());
                        Logger.log("RefreshToken", "" + response.body().getId());
                    } else {
                        logout(context);
                    }
                }

                @Override
                public void onFailure(Call<UserModel> call, Throwable t) {
                    refreshing = false;
                }
            });
        } catch (Exception e) {
            logout(context);
        }
    }
}
