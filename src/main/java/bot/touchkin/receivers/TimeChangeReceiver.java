/*
 * On a broadcast reporting a change of time or time zone, sends a ping request to the server, but
 * only for a user who has a stored CHAT_TOKEN.
 */
package bot.touchkin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.BotApiService;
import bot.touchkin.utils.Logger;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Timezone", "update received");
        String action = intent.getAction();
        // Uses the existing ContentPreference instance rather than initialising one, as
        // NotificationPublisher does.
        ContentPreference contentPreference = ContentPreference.getInstance();
        String token = contentPreference.getString(ContentPreference.PreferenceKey.CHAT_TOKEN);

        // Without a chat token the broadcast is ignored, whatever its action.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (action != null && (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
            BotApiService apiService = ApiClient.getInstance().getBotService();
            Call<Map> call = apiService.pingServer();
            // The call runs asynchronously and both callbacks are empty, so the response and any
            // failure are discarded.
            call.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {

                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {

                }
            });
        }

    }
}
